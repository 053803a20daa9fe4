/*
 * Maps a success-story record between three forms: server JSON, SQLite ContentValues and Cursor
 * rows. parseList reads the "successedstudentlist" array into list entries through the
 * one-argument newInstance. The string-and-id newInstance builds a detail record from an
 * "exerciseinfo" object and also keeps its "videolist". createContenValues and CursorToModel use
 * the same seven column names, so a saved model reads back with every field restored.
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

public class CaseModel extends SuperModel{
	private static final long serialVersionUID = 4028827748761758852L;
	
    public String id = "";
    public String imgUrl = "";
    public String tname = "";
    public String schoolName = "";
    public String signName = "";
    public String content = "";
    public String relativedVideoList = "";

	/**
	 * Column keys here must match those read in CursorToModel; renaming one on only one side makes
	 * getColumnIndex return -1 when the row is read back.
	 */
	public ContentValues createContenValues() {
		ContentValues cv = new ContentValues();
		cv.put("content", content);
		cv.put("id", id);
		cv.put("imgUrl", imgUrl);
		cv.put("schoolName", schoolName);
		cv.put("signName", signName);
		cv.put("tname", tname);
		cv.put("relativedVideoList", relativedVideoList);
		return cv;
	}
	/**
	 * The cursor must already be positioned on a row. Each column is looked up by name, so the
	 * column order in the table does not matter.
	 */
	public static CaseModel CursorToModel(Cursor cs) {
		CaseModel wm = new CaseModel();
		wm.content = cs.getString(cs.getColumnIndex("content"));
		wm.id = cs.getString(cs.getColumnIndex("id"));
		wm.imgUrl = cs.getString(cs.getColumnIndex("imgUrl"));
		wm.schoolName = cs.getString(cs.getColumnIndex("schoolName"));
		wm.signName = cs.getString(cs.getColumnIndex("signName"));
		wm.tname = cs.getString(cs.getColumnIndex("tname"));
		wm.relativedVideoList = cs.getString(cs.getColumnIndex("relativedVideoList"));
		return wm;
	}
	/**
	 * Returns null for empty input and when "exerciseinfo" is absent; malformed JSON throws
	 * JSONException instead.
	 */
	@SuppressWarnings("unused")
	public static CaseModel newInstance(String jsonStr,String newsId) throws JSONException{
		CaseModel model;
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		JSONObject json = new JSONObject(jsonStr);
		JSONObject jo = json.optJSONObject("exerciseinfo");
		model = jo == null ? null : newInstance(jo, newsId);
		return model;
	}
	
	/**
	 * The id comes from the caller, not from the JSON. A "studentimage" of "p/1.jpg" becomes
	 * IMG_SEVER_ROOT followed by "p/1.jpg", while an empty or missing value stays "" so no bare
	 * root is stored. Missing keys give "" through optString.
	 */
	public static CaseModel newInstance(JSONObject json,String newsId) throws JSONException{
		CaseModel ad = new CaseModel();
		ad.id = newsId;
		ad.imgUrl = json.optString("studentimage");
		if (!TextUtils.isEmpty(ad.imgUrl)) {
			ad.imgUrl = GlabolConst.IMG_SEVER_ROOT+ad.imgUrl;
		}
		ad.tname = json.optString("studentname");
		ad.signName = json.optString("note");
		ad.content = json.optString("desc");
		ad.schoolName = json.optString("schoolname");
		ad.relativedVideoList = json.optString("videolist");
		return ad;
	}
	/**
	 * List-item form: takes the id from "studentid" and leaves relativedVideoList as "", since no
	 * "videolist" is read here.
	 */
	public static CaseModel newInstance(JSONObject json) throws JSONException{
		CaseModel ad = new CaseModel();
		ad.id = json.optString("studentid");
		ad.imgUrl = json.optString("studentimage");
		if (!TextUtils.isEmpty(ad.imgUrl)) {
			ad.imgUrl = GlabolConst.IMG_SEVER_ROOT+ad.imgUrl;
		}
		ad.tname = json.optString("studentname");
		ad.signName = json.optString("note");
		ad.content = json.optString("desc");
		ad.schoolName = json.optString("schoolname");
		return ad;
	}
	
	/**
	 * Empty input gives null, but a reply without "successedstudentlist" gives an empty list.
	 * getJSONObject throws on a non-object element, which aborts the whole parse.
	 */
	public static ArrayList<CaseModel> parseList(String jsonStr) throws JSONException{
		ArrayList<CaseModel> temp = null;
		if(TextUtils.isEmpty(jsonStr)){
			return null;
		}
		temp = new ArrayList<CaseModel>();
		JSONObject json = new JSONObject(jsonStr);
		JSONArray ja = json.optJSONArray("successedstudentlist");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				CaseModel dm = newInstance(ja.getJSONObject(i));
				if (dm != null) {
					temp.add(dm);
				}
			}
		}
		return temp;
	}
}
