/*
 * Holds one video's fields and converts them between server JSON, display strings and database
 * rows. parseList and parseListWithName walk a JSON array and pass each element to a newInstance
 * overload. That overload copies fields by key and prefixes relative image and video paths with
 * server roots. newInstance4Dt builds the detail form from a different set of keys.
 * createContenValues and CursorToModel write and read the same column names, so a model stored by
 * one is rebuilt by the other.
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

public class VideoModel extends SuperModel {

	private static final long serialVersionUID = 1380888767652876822L;
	public String descript = "";
	public String name = "";
	public String teacher = "";
	public String createTime = "";
	public String type = "";
	public String imgUrl = "";
	public String videoUrl = "";
	public int videoTime = 0;
	public String orgName = "";
	public String relativedVideoList = "";

	/**
	 * Both default to "-1" and no JSON parser here sets them, so only values read back by
	 * CursorToModel change them.
	 */
	public String tearcherId = "-1";
	public String orgId = "-1";

	/**
	 * Default written by createContenValues; no parser here sets it, only CursorToModel replaces
	 * it.
	 */
	public String key = "did-1,tid-1";

	public String getShortDescrpt() {
		// Texts of seven or more characters are cut to their first four plus "...", e.g.
		// "abcdefgh" becomes "abcd..."; texts of six characters or fewer come back whole.
		return 7 <= descript.length() ? descript.substring(0, 4) + "..." : descript;
	}

	public String getShortName() {
		return name;
	}

	public String getTeacher4Display() {
		// The label goes before getShorTeacher, which returns the full teacher name as it stands,
		// so this matches getTeacher4DisplayWhole.
		return "讲师:" + getShorTeacher();
	}

	public String getTeacher4DisplayWhole() {
		return "讲师:" + teacher;
	}

	public String getShorTeacher() {
		return teacher;
	}

	public static ArrayList<VideoModel> parseList(String jsonStr)
			throws JSONException {
		// Returns null for a null or empty string and an empty list for "[]"; text that is not a
		// JSON array makes the JSONArray constructor throw JSONException.
		ArrayList<VideoModel> ads = null;
		if (TextUtils.isEmpty(jsonStr)) {

		} else {
			JSONArray items = new JSONArray(jsonStr);
			ads = new ArrayList<VideoModel>();
			if (null != items && items.length() > 0) {
				for (int i = 0; i < items.length(); i++) {
					VideoModel ad = newInstance(items.optJSONObject(i));
					if (ad != null) {
						ads.add(ad);
					}
				}
			}
		}
		return ads;
	}

	/**
	 * Same walk as the string overload but over an already parsed array; a null array gives null
	 * rather than an empty list.
	 */
	public static ArrayList<VideoModel> parseList(JSONArray ja)
			throws JSONException {
		ArrayList<VideoModel> ads = null;
		if (null == ja) {
			return ads;
		}

		ads = new ArrayList<VideoModel>();
		if (null != ja && ja.length() > 0) {
			for (int i = 0; i < ja.length(); i++) {
				VideoModel ad = newInstance(ja.optJSONObject(i));
				if (ad != null) {
					ads.add(ad);
				}
			}
		}
		return ads;
	}

	public static VideoModel newInstance(String jsonStr) throws JSONException {
		VideoModel model = null;
		// Null or empty input yields null; otherwise the text must be one JSON object, or
		// JSONException is thrown.
		if (TextUtils.isEmpty(jsonStr)) {

		} else {
			JSONObject json = new JSONObject(jsonStr);
			model = newInstance(json);
		}
		return model;
	}

	/**
	 * Like parseList(JSONArray), but every model gets the given orgName instead of one read from
	 * its element.
	 */
	public static ArrayList<VideoModel> parseListWithName(JSONArray ja,
			String orgName) throws JSONException {
		ArrayList<VideoModel> ads = null;
		if (null == ja) {
			return ads;
		}
		ads = new ArrayList<VideoModel>();
		if (null != ja && ja.length() > 0) {
			for (int i = 0; i < ja.length(); i++) {
				VideoModel ad = newInstance(ja.optJSONObject(i), orgName);
				if (ad != null) {
					ads.add(ad);
				}
			}
		}
		return ads;
	}

	/**
	 * Fields come from keys such as "videoid" and "videoname"; optString yields "" for a missing
	 * key, so absent fields stay empty strings.
	 */
	public static VideoModel newInstance(JSONObject json, String orgName)
			throws JSONException {
		VideoModel ad = new VideoModel();
		ad.id = json.optString("videoid");
		ad.imgUrl = json.optString("videoimage");
		// Text starting with "http" (so "https" too) is kept as an absolute URL; any other
		// non-empty path is appended to the root, e.g. "v/1.jpg" becomes IMG_SEVER_ROOT +
		// "v/1.jpg".
		if (!TextUtils.isEmpty(ad.imgUrl) && !ad.imgUrl.startsWith("http")) {
			ad.imgUrl = GlabolConst.IMG_SEVER_ROOT + ad.imgUrl;
		}

		ad.name = json.optString("videoname");
		ad.teacher = json.optString("teacher");
		ad.orgName = orgName;
		ad.createTime = json.optString("time");
		ad.videoUrl = json.optString("videourl");
		if (!TextUtils.isEmpty(ad.videoUrl)
				&& !ad.videoUrl.startsWith("http")) {
			// Video paths take the video server root, not the image one.
			ad.videoUrl = GlabolConst.VD_SEVER_ROOT + ad.videoUrl;
		}
		return ad;
	}

	/**
	 * Same mapping as the overload above, except that orgName comes from the element's "orgname"
	 * key.
	 */
	public static VideoModel newInstance(JSONObject json)
			throws JSONException {
		VideoModel ad = new VideoModel();
		ad.id = json.optString("videoid");
		ad.imgUrl = json.optString("videoimage");
		if (!TextUtils.isEmpty(ad.imgUrl) && !ad.imgUrl.startsWith("http")) {
			ad.imgUrl = GlabolConst.IMG_SEVER_ROOT + ad.imgUrl;
		}

		ad.name = json.optString("videoname");
		ad.teacher = json.optString("teacher");
		ad.orgName =  json.optString("orgname");
		ad.createTime = json.optString("time");
		ad.videoUrl = json.optString("videourl");
		if (!TextUtils.isEmpty(ad.videoUrl)
				&& !ad.videoUrl.startsWith("http")) {
			ad.videoUrl = GlabolConst.VD_SEVER_ROOT + ad.videoUrl;
		}
		return ad;
	}

	/**
	 * Detail variant: the id comes from the caller and the title and description from "videotitle"
	 * and "videodesc". It also fills relativedVideoList and type, which the list parsers leave
	 * empty.
	 */
	public static VideoModel newInstance4Dt(JSONObject json, String id)
			throws JSONException {
		// A reply without "videoinfo" has nothing to show.
		if (json == null) {
			return null;
		}
		VideoModel ad = new VideoModel();
		ad.id = id;
		ad.imgUrl = json.optString("videoimage");
		if (!TextUtils.isEmpty(ad.imgUrl) && !ad.imgUrl.startsWith("http")) {
			ad.imgUrl = GlabolConst.IMG_SEVER_ROOT + ad.imgUrl;
		}

		ad.name = json.optString("videotitle");
		ad.descript = json.optString("videodesc");
		ad.videoUrl = json.optString("videourl");
		if (!TextUtils.isEmpty(ad.videoUrl)
				&& !ad.videoUrl.startsWith("http")) {
			ad.videoUrl = GlabolConst.VD_SEVER_ROOT + ad.videoUrl;
		}
		ad.teacher = json.optString("teacher");
		ad.createTime = json.optString("time");

		// Kept as raw text; nothing in this class parses the related list.
		ad.relativedVideoList = json.optString("relativedvideolist");
		ad.type = json.optString("videotype");
		return ad;
	}

	/**
	 * Column names must match those read in CursorToModel; local_id is not put here, though
	 * CursorToModel reads it.
	 */
	public ContentValues createContenValues() {
		ContentValues cv = new ContentValues();
		cv.put("createTime", createTime);
		cv.put("id", id);
		cv.put("imgUrl", imgUrl);
		cv.put("name", name);
		cv.put("descript", descript);
		cv.put("orgName", orgName);
		cv.put("relativedVideoList", relativedVideoList);
		cv.put("teacher", teacher);
		cv.put("type", type);
		cv.put("videoUrl", videoUrl);
		cv.put("videoTime", videoTime);
		cv.put("tearcherId", tearcherId);
		cv.put("orgId", orgId);
		cv.put("key", key);
		return cv;
	}

	/**
	 * Reads the row at the cursor's current position, so the caller must have moved it onto a row.
	 * Every named column, local_id included, must be in the cursor's projection.
	 */
	public static VideoModel CursorToModel(Cursor cs) {
		VideoModel wm = new VideoModel();
		wm.createTime = cs.getString(cs.getColumnIndex("createTime"));
		wm.id = cs.getString(cs.getColumnIndex("id"));
		wm.imgUrl = cs.getString(cs.getColumnIndex("imgUrl"));
		wm.name = cs.getString(cs.getColumnIndex("name"));
		wm.descript = cs.getString(cs.getColumnIndex("descript"));
		wm.orgName = cs.getString(cs.getColumnIndex("orgName"));
		wm.relativedVideoList = cs.getString(cs
				.getColumnIndex("relativedVideoList"));
		wm.teacher = cs.getString(cs.getColumnIndex("teacher"));
		wm.type = cs.getString(cs.getColumnIndex("type"));
		wm.videoUrl = cs.getString(cs.getColumnIndex("videoUrl"));
		wm.videoTime = cs.getInt(cs.getColumnIndex("videoTime"));
		wm.tearcherId = cs.getString(cs.getColumnIndex("tearcherId"));
		wm.orgId = cs.getString(cs.getColumnIndex("orgId"));
		wm.key = cs.getString(cs.getColumnIndex("key"));
		wm.local_id = cs.getInt(cs.getColumnIndex("local_id"));
		return wm;
	}

}
