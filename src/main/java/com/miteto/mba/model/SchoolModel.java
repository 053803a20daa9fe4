/*
 * Maps school records between server JSON, local database rows and display text. Server responses
 * go through parseList or one of the two newInstance overloads, and createContenValues and
 * CursorToModel carry the same ten column keys, so a stored row can be read back into an equal set
 * of fields. The newInstance overload without an id builds list entries, with the id taken from
 * "schoolid". The overload with an id builds a detail entry, with the id given by the caller and
 * "videolist" read in. Fields missing from the JSON become empty strings or 0 through the opt
 * getters.
 */
package com.miteto.mba.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.miteto.mba.common.GlabolConst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商学院
 *
 */
public class SchoolModel extends SuperModel {
	private static final long serialVersionUID = 4748092581941256261L;

	public String id = "";
	public String imgUrl = "";
	public String schoolName = "";
	public String content = "";
	public String applyTime = "";

	public int type = 0;
	public int needCount = 0;
	public String extime = "";
	public String cost = "";
	public String videoList = "";

	/**
	 * Builds the label from extime, which newInstance fills from the server's "starttime" key.
	 */
	public String getTime4Display() {
		return "报考时间: " + extime;
	}

	public String getType4Display() {
		String str = "未知";
		switch (type) {

		default:
			break;
		}
		return str;
	}

	public String getCost4Display() {
		return "学费:" + cost;
	}

	public String getNeed4Display() {
		return "招生人数:" + needCount;
	}

	/**
	 * Every key written here is read back by CursorToModel under the same name, so a column added
	 * on one side must be added on the other.
	 */
	public ContentValues createContenValues() {
		ContentValues cv = new ContentValues();
		cv.put("extime", extime);
		cv.put("id", id);
		cv.put("imgUrl", imgUrl);

		cv.put("schoolName", schoolName);
		cv.put("cost", cost);
		cv.put("needCount", needCount);
		cv.put("type", type);
		cv.put("content", content);

		cv.put("applyTime", applyTime);
		cv.put("videoList", videoList);

		return cv;

	}

	/**
	 * Reads the row the cursor is positioned on, so the caller must move the cursor to a valid row
	 * first; each column named here must exist in the query result.
	 */
	public static SchoolModel CursorToModel(Cursor cs) {
		SchoolModel wm = new SchoolModel();
		wm.extime = cs.getString(cs.getColumnIndex("extime"));
		wm.id = cs.getString(cs.getColumnIndex("id"));
		wm.applyTime = cs.getString(cs.getColumnIndex("applyTime"));
		wm.imgUrl = cs.getString(cs.getColumnIndex("imgUrl"));

		wm.schoolName = cs.getString(cs.getColumnIndex("schoolName"));
		wm.content = cs.getString(cs.getColumnIndex("content"));
		wm.cost = cs.getString(cs.getColumnIndex("cost"));

		wm.needCount = cs.getInt(cs.getColumnIndex("needCount"));
		wm.type = cs.getInt(cs.getColumnIndex("type"));

		wm.videoList = cs.getString(cs.getColumnIndex("videoList"));

		return wm;
	}

	/**
	 * Builds a list entry. A relative image path gets IMG_SEVER_ROOT in front, e.g. "a.jpg"
	 * becomes IMG_SEVER_ROOT + "a.jpg", while a path already starting with "http" is kept as it
	 * is.
	 */
	public static SchoolModel newInstance(JSONObject json) throws JSONException {
		SchoolModel ad = new SchoolModel();

		ad.id = json.optString("schoolid");
		ad.imgUrl = json.optString("schoolimage");
		if (!TextUtils.isEmpty(ad.imgUrl) && !ad.imgUrl.startsWith("http")) {
			ad.imgUrl = GlabolConst.IMG_SEVER_ROOT + ad.imgUrl;
		}
		ad.schoolName = json.optString("schoolname");
		ad.needCount = json.optInt("studentcount");
		ad.cost = json.optString("xuefei");
		ad.extime = json.optString("starttime");
		ad.content = json.optString("schooldesc");
		return ad;
	}

	/**
	 * Builds a detail entry whose id comes from the caller and not from the JSON; unlike the list
	 * form it also fills videoList and applyTime.
	 */
	public static SchoolModel newInstance(JSONObject json, String id)
			throws JSONException {
		SchoolModel ad = new SchoolModel();

		ad.id = id;
		ad.imgUrl = json.optString("schoolimage");
		if (!TextUtils.isEmpty(ad.imgUrl) && !ad.imgUrl.startsWith("http")) {
			ad.imgUrl = GlabolConst.IMG_SEVER_ROOT + ad.imgUrl;
		}
		ad.applyTime = json.optString("applytime");
		if (!TextUtils.isEmpty(ad.applyTime)
				&& !ad.applyTime.startsWith("http")) {
			ad.applyTime = GlabolConst.IMG_SEVER_ROOT + ad.applyTime;
		}
		ad.schoolName = json.optString("schoolname");
		ad.needCount = json.optInt("studentcount");
		ad.cost = json.optString("xuefei");
		ad.extime = json.optString("starttime");
		ad.videoList = json.optString("videolist");

		ad.content = json.optString("schooldesc");
		return ad;
	}

	/**
	 * Returns null for null or empty input, throws JSONException for text that is not a JSON
	 * object, and returns an empty list when the "schoollist" array is absent.
	 */
	public static ArrayList<SchoolModel> parseList(String jsonStr)
			throws JSONException {
		ArrayList<SchoolModel> ads;
		if (TextUtils.isEmpty(jsonStr)) {
			ads = null;
		} else {
			JSONObject json = new JSONObject(jsonStr);
			JSONArray ja = json.optJSONArray("schoollist");
			ads = new ArrayList<SchoolModel>();
			if (ja != null) {
				for (int i = 0; i < ja.length(); i++) {
					SchoolModel dm = newInstance(ja.getJSONObject(i));
					if (dm != null) {
						ads.add(dm);
					}
				}
			}
		}
		return ads;
	}
}
