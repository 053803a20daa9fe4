/*
 * Stores a pushed message as an AdModel subtype with a time text, and saves it to and restores it
 * from the database under eight columns. newInstance builds one from push data, putting the pushed
 * id into otherId and using the action code for both type and action.
 */
package com.miteto.mba.model;

import android.content.ContentValues;
import android.database.Cursor;

public class PushModel extends AdModel{

	private static final long serialVersionUID = 4021109978382312633L;
	/**
	 * Default time text. newInstance and CursorToModel_2 replace it with the value they are given.
	 */
	public String time = "刚刚";
	/**
	 * Declared to return AdModel, but hands back the PushModel built by CursorToModel_2; call
	 * CursorToModel_2 directly to reach the time field without a cast.
	 */
	public static AdModel CursorToModel(Cursor cursor){
		return CursorToModel_2(cursor);
	}
	
	/**
	 * The cursor must be on a row that holds all eight columns written by createContenValues.
	 */
	public static PushModel CursorToModel_2(Cursor cs){
		PushModel wm = new PushModel();
		wm.descrption = cs.getString(cs.getColumnIndex("descrption"));
		wm.action = cs.getInt(cs.getColumnIndex("action"));
		wm.id = cs.getString(cs.getColumnIndex("id"));
		wm.imgUrl = cs.getString(cs.getColumnIndex("imgUrl"));
		wm.otherId = cs.getString(cs.getColumnIndex("otherId"));
		wm.title = cs.getString(cs.getColumnIndex("title"));
		wm.type = cs.getInt(cs.getColumnIndex("type"));
		wm.time = cs.getString(cs.getColumnIndex("time"));
		return wm;
	}
	
	/**
	 * The id parameter goes to otherId, not to id, which is left unset here; action fills both
	 * type and action.
	 */
	public static PushModel newInstance(String id,int action,String title,String dis,String time,String img){
		PushModel wm = new PushModel();
		wm.otherId = id;
		wm.type = action;
		wm.action = action;
		wm.title = title;
		wm.descrption = dis;
		wm.time = time;
		wm.imgUrl = img;
		return wm;
	}
	@Override
	public ContentValues createContenValues() {
		ContentValues cv = new ContentValues();
		cv.put("action", action);
		cv.put("descrption", descrption);
		cv.put("id", id);
		cv.put("imgUrl", imgUrl);
		cv.put("otherId", otherId);
		cv.put("title", title);
		cv.put("type", type);
		cv.put("time", time);
		return cv;
	}
	
}
