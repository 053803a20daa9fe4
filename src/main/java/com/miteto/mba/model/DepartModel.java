/*
 * Models a department, converting between server JSON, ContentValues and Cursor rows, and
 * formatting labelled strings for display. parseList builds summary entries from "orglist", taking
 * the counts and "description". newInstance4Dt builds a detail entry from "orginfo", with an id
 * from the caller plus teacher and video lists. createContenValues and CursorToModel share eleven
 * column names, and classCount, dYear and teaCount are stored as integers.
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

public class DepartModel extends SuperModel{
	private static final long serialVersionUID = 7028111179842239173L;
	
    public String id = "";
    public String imgUrl = "";
    public String dplName = "";
    /**
     * Placeholder default. It survives only in models not built from JSON, because both
     * newInstance methods overwrite it, with "" when "address" is missing.
     */
    public String address = "未知";
    public int dYear = 0;
    public String content = "";
    public int classCount = 0;
    public int teaCount = 0;
	public String teacherList ="";
	public String videoList ="";
	public String ctime="";
	
	/**
	 * Labels classCount, so a model with classCount 12 gives the fixed label followed by "12".
	 */
	public String  getCount4Display() {
		return "课程数量: "+classCount;
	}
	public String getShortContent() {
		return content;
	}
	/**
	 * Labels the ctime string; getYear4DisplayDt returns the same text.
	 */
	public String getYear4Display() {
		return "创办时间: "+ctime;
	}
	public String getLoc4Display() {
		return "所在地区: "+address;
	}
	public String getYear4DisplayDt() {
		return "创办时间: "+ctime;
	}

	public ContentValues createContenValues() {
		ContentValues cv = new ContentValues();
		cv.put("content", content);
		cv.put("id", id);
		cv.put("imgUrl", imgUrl);
		cv.put("address", address);
		cv.put("dplName", dplName);
		cv.put("teacherList", teacherList);
		cv.put("videoList", videoList);
		cv.put("classCount", classCount);
		cv.put("dYear", dYear);
		cv.put("ctime", ctime);
		cv.put("teaCount", teaCount);
		return cv;
	}
	
	/**
	 * The cursor must be on a row. Integer columns are read with getInt and text columns with
	 * getString.
	 */
	public static DepartModel CursorToModel(Cursor cs){
		DepartModel wm = new DepartModel();
		wm.content = cs.getString(cs.getColumnIndex("content"));
		wm.id = cs.getString(cs.getColumnIndex("id"));
		wm.imgUrl = cs.getString(cs.getColumnIndex("imgUrl"));
		wm.address = cs.getString(cs.getColumnIndex("address"));
		wm.classCount = cs.getInt(cs.getColumnIndex("classCount"));
		wm.dplName = cs.getString(cs.getColumnIndex("dplName"));
		wm.dYear = cs.getInt(cs.getColumnIndex("dYear"));
		wm.teacherList = cs.getString(cs.getColumnIndex("teacherList"));
		wm.videoList = cs.getString(cs.getColumnIndex("videoList"));
		wm.ctime = cs.getString(cs.getColumnIndex("ctime"));
		wm.teaCount = cs.getInt(cs.getColumnIndex("teaCount"));
		return wm;
	}
	
	/**
	 * Returns null for empty input or when there is no "orginfo" object. Otherwise the department
	 * is read from it.
	 */
	public static DepartModel newInstance4Dt(String jsonStr,String newsId) throws JSONException{
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		JSONObject json = new JSONObject(jsonStr);
		JSONObject jo = json.optJSONObject("orginfo");
		// A reply without "orginfo", such as an error reply, gives null too.
		return jo == null ? null : newInstance(jo, newsId);
	}
	
	/**
	 * Detail form: the id comes from the caller and the description from "orgdesc". classCount and
	 * teaCount stay 0, since no count keys are read here.
	 */
	public static DepartModel newInstance(JSONObject json,String newsId) throws JSONException{
		DepartModel ad = new DepartModel();
		ad.id = newsId;
		// A missing or empty "orgimage" stays "". Otherwise IMG_SEVER_ROOT is prefixed, so "o.png"
		// becomes IMG_SEVER_ROOT followed by "o.png".
		ad.imgUrl = json.optString("orgimage");
		if (!TextUtils.isEmpty(ad.imgUrl)) {
			ad.imgUrl = GlabolConst.IMG_SEVER_ROOT+ad.imgUrl;
		}
		ad.dplName = json.optString("orgname");
		ad.content = json.optString("orgdesc");
		ad.ctime = json.optString("createtime");
		ad.address = json.optString("address");
		ad.teacherList = json.optString("teacherlist");
		ad.videoList = json.optString("videolist");
		return ad;
	}
	
	/**
	 * Summary form: the id comes from "orgid" and the description from "description". optInt gives
	 * 0 for a missing or non-numeric count, and teacherList and videoList stay "".
	 */
	public static DepartModel newInstance(JSONObject json) throws JSONException{
		DepartModel ad = new DepartModel();
		ad.id = json.optString("orgid");
		ad.imgUrl = json.optString("orgimage");
		if (!TextUtils.isEmpty(ad.imgUrl)) {
			ad.imgUrl = GlabolConst.IMG_SEVER_ROOT+ad.imgUrl;
		}
		ad.dplName = json.optString("orgname");
		ad.ctime = json.optString("createtime");
		ad.address = json.optString("address");
		ad.classCount = json.optInt("classcount");
		ad.teaCount = json.optInt("teachercount");
		ad.content = json.optString("description");
		return ad;
	}
	
	/**
	 * Returns null for empty input and an empty list when "orglist" is missing. A non-object
	 * element throws and aborts the parse.
	 */
	public static ArrayList<DepartModel> parseList(String jsonStr) throws JSONException{
		ArrayList<DepartModel> temp = null;
		if(TextUtils.isEmpty(jsonStr)){
			return null;
		}
		temp = new ArrayList<DepartModel>();
		JSONObject json = new JSONObject(jsonStr);
		JSONArray ja = json.optJSONArray("orglist");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				DepartModel dm = newInstance(ja.getJSONObject(i));
				if (dm != null) {
					temp.add(dm);
				}
			}
		}
		return temp;
	}
}
