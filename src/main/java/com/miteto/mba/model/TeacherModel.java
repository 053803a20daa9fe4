/*
 * Maps teacher records between server JSON, database rows and display text. List responses come in
 * two shapes: parseList takes a bare JSON array, and parseList1 takes an object holding a
 * "teacherlist" array. Both feed each element to the one-argument newInstance, which reads
 * "teacherid" and "classcount". The detail path, newInstance(String, String), unwraps
 * "teacherinfo" and uses the caller's id, reading "teacherdesc" and "videolist" instead.
 * createContenValues and CursorToModel share eight column keys.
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

public class TeacherModel extends SuperModel {
	private static final long serialVersionUID = -2598597038661723201L;

	public String name = "";
	public String imgUrl = "";
	public String teachWhat = "";
	public String teachWhere = "";
	public String content = "";
	public int classCount = 0;

	public String videoList = "";

	public String getTeacherName4Dis() {
		return name;
	}

	/**
	 * Expects the whole string to be a JSON array; an object string makes the JSONArray
	 * constructor throw JSONException. Returns null for empty input and an empty list for an empty
	 * array.
	 */
	public static ArrayList<TeacherModel> parseList(String jsonStr)
			throws JSONException {
		ArrayList<TeacherModel> ads;
		if (TextUtils.isEmpty(jsonStr)) {
			ads = null;
		} else {
			JSONArray items = new JSONArray(jsonStr);
			ads = new ArrayList<TeacherModel>();
			if (items != null && 0 < items.length()) {
				TeacherModel ad;
				for (int i = 0; i < items.length(); i++) {
					ad = TeacherModel.newInstance(items.optJSONObject(i));
					if (ad != null) {
						ads.add(ad);
					}
				}
			}
		}

		return ads;
	}

	/**
	 * Same result rules as parseList, but the array sits under "teacherlist" in a JSON object; a
	 * missing key gives an empty list.
	 */
	public static ArrayList<TeacherModel> parseList1(String jsonStr)
			throws JSONException {
		ArrayList<TeacherModel> ads;
		if (TextUtils.isEmpty(jsonStr)) {
			ads = null;
		} else {
			JSONObject json = new JSONObject(jsonStr);
			JSONArray items = json.optJSONArray("teacherlist");
			ads = new ArrayList<TeacherModel>();
			if (items != null && 0 < items.length()) {
				TeacherModel ad;
				for (int i = 0; i < items.length(); i++) {
					ad = TeacherModel.newInstance(items.optJSONObject(i));
					if (ad != null) {
						ads.add(ad);
					}
				}
			}
		}

		return ads;
	}

	
	/**
	 * Parses the string itself as the teacher object, so the list-entry fields are filled; returns
	 * null for empty input.
	 */
	public static TeacherModel newInstance(String jsonStr) throws JSONException {
		TeacherModel model;
		if (TextUtils.isEmpty(jsonStr)) {
			model = null;
		} else {
			JSONObject json = new JSONObject(jsonStr);
			model = TeacherModel.newInstance(json);
		}
		return model;
	}

	/**
	 * Returns null both for empty input and when the "teacherinfo" object is missing, so callers
	 * must check for null.
	 */
	public static TeacherModel newInstance(String jsonStr, String id) throws JSONException {
		TeacherModel model;
		if (TextUtils.isEmpty(jsonStr)) {
			model = null;
		} else {
			JSONObject json = new JSONObject(jsonStr);
			json = json.optJSONObject("teacherinfo");
			model = json == null ? null : TeacherModel.newInstance(json,id);
		}
		return model;
	}
	
	/**
	 * Any non-empty image path gets IMG_SEVER_ROOT in front; content and videoList stay empty in
	 * this list form.
	 */
	public static TeacherModel newInstance(JSONObject json) throws JSONException {
		TeacherModel ad = new TeacherModel();

		ad.id = json.optString("teacherid");
		ad.imgUrl = json.optString("teacherimage");
		if (!TextUtils.isEmpty(ad.imgUrl)) {
			ad.imgUrl = GlabolConst.IMG_SEVER_ROOT + ad.imgUrl;
		}
		ad.name = json.optString("teachername");
		ad.teachWhat = json.optString("classname");
		ad.teachWhere = json.optString("org");
		ad.classCount = json.optInt("classcount");

		return ad;
	}

	/**
	 * Detail form: classCount stays 0 here because only the list form reads "classcount".
	 */
	public static TeacherModel newInstance(JSONObject json, String id)
			throws JSONException {
		TeacherModel ad = new TeacherModel();

		ad.id = id;
		ad.imgUrl = json.optString("teacherimage");
		if (!TextUtils.isEmpty(ad.imgUrl)) {
			ad.imgUrl = GlabolConst.IMG_SEVER_ROOT + ad.imgUrl;
		}
		ad.name = json.optString("teachername");
		ad.teachWhat = json.optString("classname");
		ad.teachWhere = json.optString("org");
		ad.content = json.optString("teacherdesc");

		ad.videoList = json.optString("videolist");

		return ad;
	}

	public ContentValues createContenValues() {
		ContentValues cv = new ContentValues();
		cv.put("content", content);
		cv.put("id", id);
		cv.put("imgUrl", imgUrl);

		cv.put("name", name);
		cv.put("teachWhat", teachWhat);
		cv.put("teachWhere", teachWhere);
		cv.put("videoList", videoList);

		cv.put("classCount", classCount);

		return cv;

	}

	/**
	 * The cursor must be on a valid row that holds every column written by createContenValues.
	 */
	public static TeacherModel CursorToModel(Cursor cs) {
		TeacherModel wm = new TeacherModel();
		wm.content = cs.getString(cs.getColumnIndex("content"));
		wm.id = cs.getString(cs.getColumnIndex("id"));
		wm.imgUrl = cs.getString(cs.getColumnIndex("imgUrl"));

		wm.name = cs.getString(cs.getColumnIndex("name"));
		wm.teachWhat = cs.getString(cs.getColumnIndex("teachWhat"));
		wm.teachWhere = cs
				.getString(cs.getColumnIndex("teachWhere"));

		wm.videoList = cs.getString(cs.getColumnIndex("videoList"));

		wm.classCount = cs.getInt(cs.getColumnIndex("classCount"));

		return wm;
	}
}
