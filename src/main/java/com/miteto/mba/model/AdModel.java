/*
 * Describes one advertisement: parsed from a server JSON reply, stored in and read from a database
 * row, and paired with an ImageView built to show it. parseList reads the advlist array and gives
 * each ad its own container. newInstance maps the adv fields and prefixes a non-empty image path
 * with the image server root. createContenValues and CursorToModel map the same seven columns in
 * both directions, while ivContainer and errorRes are never stored. newErrorModel makes a
 * placeholder ad with action ACT_ERROR that carries a local image resource.
 */
package com.miteto.mba.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miteto.mba.common.GlabolConst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdModel extends SuperModel {
	private static final long serialVersionUID = -8823873222160756238L;
	/**
	 * 动作类型: 1校园 2 新闻 3 真题 4 视频 5案例 6 学院 7 导师 8 秀场
	 */
	public static final int ACT_SCHOOL = 1;
	public static final int ACT_NEWS = 2;
	public static final int ACT_WRITE = 3;
	public static final int ACT_VIDEO = 4;
	public static final int ACT_CASE = 5;
	public static final int ACT_DEPARTMENT = 6;
	public static final int ACT_TEACHER = 7;
	public static final int ACT_SHOW = 8;
	public static final int ACT_ERROR = 9;

	/**
	 * Holds one of the ACT_* codes, and ACT_ERROR is set only by newErrorModel. The ACT_SCHOOL
	 * default is overwritten by newInstance with advtype, which optInt reads as 0 when the field
	 * is absent.
	 */
	public int action = ACT_SCHOOL;
	/**
	 * 广告图片地址
	 */
	public String imgUrl = "";
	/**
	 * 内容描述
	 */
	public String descrption = "";
	/**
	 * url 暂时不用
	 */
	public String clickUrl = "";
	/**
	 * 标题
	 */
	public String title = "";
	/**
	 * 缓存组件
	 */
	public ImageView ivContainer = null;
	/**
	 * 其他id
	 */
	public String otherId = "0";
	public int type = 0;// 标签类型
	public int errorRes = 0;

	public static AdModel newInstance(String jsonStr, int type)
			throws JSONException {
		// Returns null for a null or empty string instead of throwing, so callers must check for
		// null.
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		JSONObject json = new JSONObject(jsonStr);
		return newInstance(json, type);
	}

	public static AdModel newInstance(JSONObject json, int type)
			throws JSONException {
		AdModel ad = new AdModel();
		ad.id = json.optString("advid");
		ad.imgUrl = json.optString("advimage");
		// An empty advimage stays empty instead of becoming the bare server root.
		if (!TextUtils.isEmpty(ad.imgUrl)) {
			ad.imgUrl = GlabolConst.IMG_SEVER_ROOT + ad.imgUrl;
		}
		ad.otherId = json.optString("advdata");
		ad.action = json.optInt("advtype");
		ad.title = json.optString("advtext");
		ad.type = type;
		return ad;
	}

	public static ArrayList<AdModel> parseList(Context context, String jsonStr,
			int type) throws JSONException {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		JSONObject json = new JSONObject(jsonStr);
		JSONArray items = json.optJSONArray("advlist");
		ArrayList<AdModel> ads = new ArrayList<AdModel>();
		// A reply without advlist, or with an empty one, gives an empty list, while an empty input
		// string gives null.
		if (items != null && items.length() > 0) {
			for (int i = 0; i < items.length(); i++) {
				AdModel ad = AdModel.newInstance(items.optJSONObject(i), type);
				ad.ivContainer = getAdContainer(context);
				if (ad != null) {
					ads.add(ad);
				}
			}
		}
		return ads;
	}

	public ContentValues createContenValues() {
		ContentValues cv = new ContentValues();
		cv.put("action", action);
		cv.put("descrption", descrption);
		cv.put("id", id);
		cv.put("imgUrl", imgUrl);
		cv.put("otherId", otherId);
		cv.put("title", title);
		cv.put("type", type);
		return cv;
	}

	public static AdModel CursorToModel(Cursor cs) {
		AdModel wm = new AdModel();
		wm.descrption = cs.getString(cs.getColumnIndex("descrption"));
		wm.action = cs.getInt(cs.getColumnIndex("action"));
		wm.id = cs.getString(cs.getColumnIndex("id"));
		wm.imgUrl = cs.getString(cs.getColumnIndex("imgUrl"));
		wm.otherId = cs.getString(cs.getColumnIndex("otherId"));
		wm.title = cs.getString(cs.getColumnIndex("title"));
		wm.type = cs.getInt(cs.getColumnIndex("type"));
		return wm;
	}

	public static ImageView getAdContainer(Context context) {
		ImageView iv = new ImageView(context);
		// Each ad gets a new view that fills its parent's width and wraps its height; FIT_XY
		// stretches the image to the view's bounds.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(params);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return iv;
	}

	public static AdModel newErrorModel(int imgRes, Context context) {
		AdModel ad = new AdModel();
		ad.action = ACT_ERROR;
		ad.errorRes = imgRes;
		ad.ivContainer = getAdContainer(context);
		return ad;
	}
}
