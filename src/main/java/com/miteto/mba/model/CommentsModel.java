/*
 * Represents one comment, either parsed from a "commentlist" reply or created locally. newPublish
 * builds an entry for a comment being sent, tagged with the PUBLISHING id and carrying uid and
 * tid. newError builds one flagged with isError. createContenValues and CursorToModel persist a
 * subset of the fields.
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

public class CommentsModel extends SuperModel{
	private static final long serialVersionUID = -3499219360989969299L;
    public String content = "";
    public String createTime = "";
    public String imgUrl = "";
    public String userName = "";
    
    public String uid = "";
    public String tid = "";

	/**
	 * Stores content, id, createTime and userName; imgUrl, uid and tid are not written.
	 */
	public ContentValues createContenValues() {
		ContentValues cv = new ContentValues();
		cv.put("content", content);
		cv.put("id", id);
		cv.put("createTime", createTime);
		cv.put("userName", userName);
		return cv;
	}
	/**
	 * Reads back only content, id and userName; createTime and the other fields keep their ""
	 * defaults.
	 */
	public static CommentsModel CursorToModel(Cursor cs) {
		CommentsModel wm = new CommentsModel();
		wm.content = cs.getString(cs.getColumnIndex("content"));
		wm.id = cs.getString(cs.getColumnIndex("id"));
		wm.userName = cs.getString(cs.getColumnIndex("userName"));
		return wm;
	}

	/**
	 * Image values that already start with "http" are kept as given, while "a.png" becomes
	 * IMG_SEVER_ROOT followed by "a.png".
	 */
	public static CommentsModel newInstance(JSONObject jsonStr) throws JSONException{
		CommentsModel ad = new CommentsModel();
		ad.id = jsonStr.optString("commentid");
		ad.content = jsonStr.optString("commentcontent");
		ad.imgUrl = jsonStr.optString("userimage");
		// relative image paths are resolved against the image server
		if (!TextUtils.isEmpty(ad.imgUrl)&&!ad.imgUrl.startsWith("http")) {
			ad.imgUrl = GlabolConst.IMG_SEVER_ROOT+ad.imgUrl;
		}
		ad.userName = jsonStr.optString("usernickname");
		ad.createTime = jsonStr.optString("time");
		
		
		return ad;
	}
	
	/**
	 * Builds a model that carries only the isError flag; every text field stays "".
	 */
	public static CommentsModel newError(){
		CommentsModel ad = new CommentsModel();
		ad.isError = true;
		return ad;
	}
	
	/**
	 * img is stored as passed, with no server root added, unlike parsed comments.
	 */
	public static CommentsModel newPublish(String userName,String img,String content,String uid,String tid){
		CommentsModel ad = new CommentsModel();
		ad.isError = true;
		ad.id = PUBLISHING;
		ad.content = content;
		ad.userName = userName;
		ad.uid = uid;
		ad.tid = tid;
		ad.imgUrl = img;
		return ad;
	}
	
	/**
	 * Empty input gives null; a reply without "commentlist", or with an empty one, gives an empty
	 * list.
	 */
	public static ArrayList<CommentsModel> parseList(String jsonStr) throws JSONException{
		ArrayList<CommentsModel> adModels = null;
		if(TextUtils.isEmpty(jsonStr)){
			return null;
		}
		JSONObject json = new JSONObject(jsonStr);
		JSONArray items = json.optJSONArray("commentlist");
		adModels = new ArrayList<CommentsModel>();
		if(items!=null&&items.length()>0){
			for (int i = 0; i < items.length(); i++) {
				CommentsModel ad = newInstance(items.optJSONObject(i));
				if (ad != null) {
					adModels.add(ad);
				}
			}
		}
		
		return adModels;
	}
	
}
