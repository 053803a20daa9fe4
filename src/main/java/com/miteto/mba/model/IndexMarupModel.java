/*
 * Holds the home page's recommended video and news lists as raw JSON text. The text is read from a
 * reply's "recommendvideolist" and "recommendnewslist" keys, and it is saved to and restored from
 * the same two database columns. The lists stay unparsed strings in this class.
 */
package com.miteto.mba.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexMarupModel extends SuperModel {
	private static final long serialVersionUID = 60836767584435829L;

	/**
	 * Null until set. newInstance replaces it with "" when the key is missing, so null marks a
	 * model not built from JSON.
	 */
	public String recommendVideoList = null;//vidio
	public String recommendNewsList = null;//news
	
	public ContentValues createContenValues() {
		ContentValues cv = new ContentValues();
		cv.put("recommendVideoList", recommendVideoList);
		cv.put("recommendNewsList", recommendNewsList);
		return cv;
	}
	public static IndexMarupModel CursorToModel(Cursor cs) {
		IndexMarupModel wm = new IndexMarupModel();
		wm.recommendVideoList =  cs.getString(cs.getColumnIndex("recommendVideoList"));
		wm.recommendNewsList =  cs.getString(cs.getColumnIndex("recommendNewsList"));
		return wm;
	}
	
	/**
	 * Null only for empty input; otherwise the whole object is read, and malformed JSON throws
	 * JSONException.
	 */
	public static IndexMarupModel newInstance(String jsonStr) throws JSONException{
		IndexMarupModel adModel = null;
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		JSONObject json = new JSONObject(jsonStr);
		adModel = newInstance(json);
		return adModel;
	}
	
	/**
	 * optString also returns the text of a nested array or object, so each list is kept as JSON
	 * text.
	 */
	public static IndexMarupModel newInstance(JSONObject json) throws JSONException{
		IndexMarupModel ad = new IndexMarupModel();
		ad.recommendVideoList = json.optString("recommendvideolist");
		ad.recommendNewsList = json.optString("recommendnewslist");
		return ad;
	}
	
}
