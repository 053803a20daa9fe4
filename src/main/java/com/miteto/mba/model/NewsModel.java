/*
 * Models a news item in both list and detail form, converting between server JSON, ContentValues
 * and Cursor rows. parseList1 reads a bare JSON array. parseList2 reads the "newslist" array and
 * stamps each item with a type and groupId from the caller. The string-and-id newInstance fills
 * only the detail body, and type and groupId are stored with each item so saved rows keep their
 * grouping.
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

public class NewsModel extends SuperModel{

	private static final long serialVersionUID = 4380170173492881173L;
    public String title = "";
    public String dtcontent = "";
    public String descrip = "";
    public String createTime = "";
    /**
     * Holds one of STUFF, INTERVAL or NEWS. List items keep STUFF unless parseList2 or the
     * three-argument newInstance sets another value.
     */
    public int type = STUFF;//1是资讯，//2间隔
    public String imgUrl = "";
    public String author = "";
    public int readCount = 0;
    
    /**
     * Stays -1 until a group is assigned through parseList2 or the three-argument newInstance.
     */
    public int groupId = -1;
    
	public final static int STUFF = 1;
    public final static int INTERVAL = 2;
    public final static int NEWS = 3;
    
    public String getShortTitle() {
		return title;
	}

	/**
	 * Prefixes createTime with a fixed label; an empty createTime leaves just the label.
	 */
	public String getCreateTime4Display() {
		return "发布时间:"+ createTime;
	}

	public String getContentDes4Display() {
		return descrip;
	}

	/**
	 * Writes ten columns, matching CursorToModel; type, readCount and groupId go in as integers.
	 */
	public ContentValues createContenValues() {
		ContentValues cv = new ContentValues();
		cv.put("author",author);
		cv.put("id",id);
		cv.put("imgUrl",imgUrl);
		cv.put("createTime",createTime);
		cv.put("descrip",descrip);
		cv.put("dtcontent",dtcontent);
		cv.put("title",title);
		cv.put("type",type);
		cv.put("readCount",readCount);
		cv.put("groupId",groupId);
		return cv;
	}
	
	public static NewsModel CursorToModel(Cursor cs){
		NewsModel wm = new NewsModel();
		wm.author = cs.getString(cs.getColumnIndex("author"));
		wm.id = cs.getString(cs.getColumnIndex("id"));
		wm.imgUrl = cs.getString(cs.getColumnIndex("imgUrl"));
		wm.createTime = cs.getString(cs.getColumnIndex("createTime"));
		wm.descrip = cs.getString(cs.getColumnIndex("descrip"));
		wm.dtcontent = cs.getString(cs.getColumnIndex("dtcontent"));
		wm.title = cs.getString(cs.getColumnIndex("title"));
		wm.type = cs.getInt(cs.getColumnIndex("type"));
		wm.readCount = cs.getInt(cs.getColumnIndex("readCount"));
		wm.groupId = cs.getInt(cs.getColumnIndex("groupId"));
		return wm;
	}
	/**
	 * Expects the input to be a JSON array itself, not an object; an object string throws
	 * JSONException. Empty input gives null, and an empty array gives an empty list.
	 */
	public static ArrayList<NewsModel> parseList1(String jsonStr) throws JSONException{
		ArrayList<NewsModel> adModels = null;
		if(TextUtils.isEmpty(jsonStr)){
			return null;
		}
		JSONArray items = new JSONArray(jsonStr);
		adModels = new ArrayList<NewsModel>();
		if(items!=null&&items.length()>0){
			for (int i = 0; i < items.length(); i++) {
				NewsModel ad = newInstance(items.optJSONObject(i));
				if (ad != null) {
					adModels.add(ad);
				}
			}
		}
		
		return adModels;
	}
	
	/**
	 * For example, type NEWS and groupId 2 give every parsed item type 3 and groupId 2. A reply
	 * without "newslist" gives an empty list.
	 */
	public static ArrayList<NewsModel> parseList2(String jsonStr,int type,int groupId) throws JSONException{
		ArrayList<NewsModel> adModels = null;
		if(TextUtils.isEmpty(jsonStr)){
			return null;
		}
		JSONObject json = new JSONObject(jsonStr);
		JSONArray items = json.optJSONArray("newslist");
		adModels = new ArrayList<NewsModel>();
		if(items!=null&&items.length()>0){
			for (int i = 0; i < items.length(); i++) {
				NewsModel ad = newInstance(items.optJSONObject(i), type, groupId);
				if (ad != null) {
					adModels.add(ad);
				}
			}
		}
		
		return adModels;
	}
	
	/**
	 * Builds a list item: the id comes from "newsid" and readCount from optInt, which gives 0 when
	 * the key is missing. imgUrl gets IMG_SEVER_ROOT only when it is not empty, and dtcontent
	 * stays "".
	 */
	public static NewsModel newInstance(JSONObject json){
		NewsModel ad = new NewsModel();
		ad.id = json.optString("newsid");
		ad.imgUrl = json.optString("newsimage");
		if (!TextUtils.isEmpty(ad.imgUrl)) {
			ad.imgUrl = GlabolConst.IMG_SEVER_ROOT+ad.imgUrl;
		}
		ad.title = json.optString("newstitle");
		ad.descrip = json.optString("newsdesc");
		ad.createTime = json.optString("time");
		ad.author = json.optString("newswriter");
		ad.readCount = json.optInt("readcount");
		return ad;
	}
	
	/**
	 * Parses first, then overwrites type and groupId, so the JSON never decides these two fields.
	 */
	public static NewsModel newInstance(JSONObject json, int type, int groupId){
		NewsModel ad = newInstance(json);
		ad.type = type;
		ad.groupId = groupId;
		return ad;
	}
	
	/**
	 * Reads the detail body from the top level of the reply; returns null for empty input.
	 */
	public static NewsModel newInstance(String jsonStr,String newsId) throws JSONException{
		NewsModel model;
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		JSONObject json = new JSONObject(jsonStr);
		model = newInstance(json, newsId);
		return model;
	}
	
	/**
	 * Only id and dtcontent are set, so this detail model carries no title or image of its own.
	 */
	public static NewsModel newInstance(JSONObject json,String newsId) throws JSONException{
		NewsModel ad = new NewsModel();
		ad.id = newsId;
		ad.dtcontent = json.optString("newscontent");
		
		return ad;
	}
}
