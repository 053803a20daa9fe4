/*
 * Parses menu entries for a selection list from server JSON and persists them as database rows.
 * Each entry is an id and a name read from "cgroupid" and "cgroupname", plus a type set by the
 * caller: 1 for entries from "teacherlist", 0 for entries from "orglist".
 */
package com.miteto.mba.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectMenuModel extends SuperModel {
	private static final long serialVersionUID = -3444384625234468445L;

	public String menuName = "";

	public String id = "-1";
	// type 0机构 1老师
	int type = 0;

	/**
	 * Uses the same three keys that CursorToModel reads back.
	 */
	public ContentValues createContenValues() {
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("menuName", menuName);
		cv.put("type", type);

		return cv;

	}

	public static SelectMenuModel CursorToModel(Cursor cs) {
		SelectMenuModel wm = new SelectMenuModel();
		wm.id = cs.getString(cs.getColumnIndex("id"));
		wm.menuName = cs.getString(cs.getColumnIndex("menuName"));
		wm.type = cs.getInt(cs.getColumnIndex("type"));

		return wm;
	}

	/**
	 * The type is not in the JSON; it comes from whichever wrapper picked the array.
	 */
	public static SelectMenuModel newInstance(JSONObject json, int type)
			throws JSONException {
		SelectMenuModel ad = new SelectMenuModel();

		ad.id = json.optString("cgroupid");
		ad.menuName = json.optString("cgroupname");
		ad.type = type;

		return ad;
	}

	public static ArrayList<SelectMenuModel> parseTeachers(JSONObject json)
			throws JSONException {
		return parseByType(json, "teacherlist", 1);
	}

	public static ArrayList<SelectMenuModel> parseDeparts(JSONObject json)
			throws JSONException {
		return parseByType(json, "orglist", 0);
	}

	/**
	 * Shared by both wrappers. A missing or non-array key gives an empty list rather than null, so
	 * callers can iterate the result without a null check.
	 */
	private static ArrayList<SelectMenuModel> parseByType(JSONObject json,
			String key, int type) throws JSONException {
		ArrayList<SelectMenuModel> smms = new ArrayList<SelectMenuModel>();
		JSONArray ja = json.optJSONArray(key);
		if (ja != null) {
			SelectMenuModel sel;

			for (int i = 0; i < ja.length(); i++) {
				sel = newInstance(ja.optJSONObject(i), type);
				if (sel != null) {
					smms.add(sel);
				}
			}
		} else {
			return smms;
		}
		return smms;
	}
}
