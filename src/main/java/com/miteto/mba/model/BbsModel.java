/*
 * Describes one forum post, built from the server's twitterlist JSON, from a database row, or by
 * newPublis as a placeholder with the id PUBLISHING. Image paths travel as the raw JSON array text
 * imgs4Store, which the database keeps in the imgUrls column. createUrls turns that text into full
 * URLs by prefixing each entry with the image server root.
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

public class BbsModel extends SuperModel {
	private static final long serialVersionUID = -3499219360989969299L;
	public static final String PUBLISHING = "-2";
	public static final String PUBLISHFAILED = "-3";

	public String title = "";
	public String content = "";
	public String createTime = "";
	public int comments = 0;
	public ArrayList<String> imgUrls = new ArrayList<String>();
	public String headIcon = "";
	public String userName = "";
	/**
	 * The unprefixed array text is what gets stored and reparsed. imgUrls holds the list derived
	 * from it, or the paths handed to newPublis.
	 */
	public String imgs4Store = "";
	public int likes = 0;
	public boolean isLike = false;
	public PublishBbsModel pps = null;

	public ContentValues createContenValues() {
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("content", content);
		cv.put("id", id);
		cv.put("createTime", createTime);
		cv.put("comments", comments);
		cv.put("headIcon", headIcon);
		cv.put("userName", userName);
		// isLike is stored as 1 or 0, and CursorToModel treats only 1 as true.
		cv.put("isLike", isLike ? 1 : 0);
		cv.put("imgUrls", imgs4Store);
		cv.put("likes", likes);
		return cv;
	}

	public static ArrayList<String> createUrls(BbsModel bbs) {
		ArrayList<String> urls = new ArrayList<String>();
		JSONArray ja = null;
		// Text that is not a JSON array is logged and yields an empty list. A bad entry is logged
		// and skipped while the rest are kept. For example, ["a.jpg"] becomes one URL,
		// IMG_SEVER_ROOT + "a.jpg".
		try {
			ja = new JSONArray(bbs.imgs4Store);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				try {
					urls.add(GlabolConst.IMG_SEVER_ROOT + ja.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return urls;
	}

	public static BbsModel CursorToModel(Cursor cs) {
		BbsModel wm = new BbsModel();
		wm.title = cs.getString(cs.getColumnIndex("title"));
		wm.content = cs.getString(cs.getColumnIndex("content"));
		wm.id = cs.getString(cs.getColumnIndex("id"));
		wm.createTime = cs.getString(cs.getColumnIndex("createTime"));
		wm.comments = cs.getInt(cs.getColumnIndex("comments"));
		wm.headIcon = cs.getString(cs.getColumnIndex("headIcon"));
		wm.userName = cs.getString(cs.getColumnIndex("userName"));
		wm.isLike = 1 == cs.getInt(cs.getColumnIndex("isLike"));
		wm.likes = cs.getInt(cs.getColumnIndex("likes"));
		wm.imgs4Store = cs.getString(cs.getColumnIndex("imgUrls"));
		wm.imgUrls = createUrls(wm);
		return wm;
	}

	public static BbsModel newInstance(JSONObject json) throws JSONException {
		BbsModel ad = new BbsModel();
		ad.id = json.optString("id");
		ad.content = json.optString("twittercontent");
		ad.headIcon = json.optString("userimage");
		if (!TextUtils.isEmpty(ad.headIcon)) {
			ad.headIcon = GlabolConst.IMG_SEVER_ROOT + ad.headIcon;
		}
		ad.userName = json.optString("usernickname");
		ad.comments = json.optInt("commentcount");
		ad.createTime = json.optString("time");
		ad.likes = json.optInt("parisecount");
		// Only isparised equal to 1 counts as liked, and a missing field reads as 0.
		ad.isLike = 1 == json.optInt("isparised");
		ad.imgs4Store = json.optString("imagelist");
		ad.imgUrls = createUrls(ad);
		return ad;
	}

	public static BbsModel newPublis(ArrayList<String> paths) {
		BbsModel ad = new BbsModel();
		// isError comes from SuperModel. The given paths become imgUrls unprefixed, and imgs4Store
		// stays empty.
		ad.isError = true;
		ad.id = BbsModel.PUBLISHING;
		ad.imgUrls = paths;
		return ad;
	}

	public static ArrayList<BbsModel> parseList(String jsonStr)
			throws JSONException {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		JSONObject json = new JSONObject(jsonStr);
		JSONArray items = json.optJSONArray("twitterlist");
		ArrayList<BbsModel> ads = new ArrayList<BbsModel>();
		// A missing or empty twitterlist gives an empty list, while an empty input string gives
		// null.
		if (items != null && items.length() > 0) {
			for (int i = 0; i < items.length(); i++) {
				BbsModel ad = BbsModel.newInstance(items.optJSONObject(i));
				if (ad != null) {
					ads.add(ad);
				}
			}
		}
		return ads;
	}
}
