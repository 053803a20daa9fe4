/*
 * Holds one downloadable exercise item with its download state, built from server JSON, shown in
 * lists and saved to or loaded from a database row. parseList reads the "exerciselist" array from
 * a reply object and passes each element, with a caller-given type, to newInstance. That method
 * copies the fields and makes relative image and file paths absolute. createContenValues and
 * CursorToModel use the same nine columns, so a stored item round-trips with its download status
 * and local file path.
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

public class WritexamModel extends SuperModel {

	private static final long serialVersionUID = 6524689092205935785L;
	/**
	 * Values of downloadStatus, each mapped to its button text by getStatusText and stored as the
	 * integer column.
	 */
	public static final int UNDOWNLOAD = 0;
	public static final int DOWNLOADED = 1;
	public static final int DOWNLOADING = 2;
	public static final int DOWNLOADFAILED = 3;

	public String title = "";
	public String contentDes = "";
	public String createTime = "";
	public int type = 0;
	public String imgUrl = "";
	public String fileUrl = "";
	/**
	 * Never filled from JSON; it changes only through direct assignment or a row read by
	 * CursorToModel.
	 */
	public String fileLocalPath = "";
	public int downloadStatus = UNDOWNLOAD;

	public String getShortDescrpt() {

		return contentDes;
	}

	public String getCreateTime4Display() {
		return "发布时间:" + createTime;
	}

	public String getTitle4Display() {
		return title;
	}

	public String getStatusText() {
		// A status outside the four constants keeps this initial text, since the default branch
		// leaves it unchanged.
		String str = "下载中...";
		switch (downloadStatus) {
		case UNDOWNLOAD:
			str = "下载";
			break;
		case DOWNLOADED:
			str = "已下载";
			break;
		case DOWNLOADING:
			str = "下载中";
			break;
		case DOWNLOADFAILED:
			str = "重试";
			break;
		default:
			break;
		}
		return str;
	}

	public static ArrayList<WritexamModel> parseList(String jsonStr, int type)
			throws JSONException {
		// Null or empty text gives null, and a reply object without "exerciselist" gives an empty
		// list. Text that is not a JSON object throws JSONException.
		ArrayList<WritexamModel> ads = null;
		if (TextUtils.isEmpty(jsonStr)) {

		} else {
			JSONObject json = new JSONObject(jsonStr);
			JSONArray items = json.optJSONArray("exerciselist");
			ads = new ArrayList<WritexamModel>();
			if (null != items && items.length() > 0) {
				for (int i = 0; i < items.length(); i++) {
					WritexamModel ad = newInstance(items.optJSONObject(i),
							type);
					if (ad != null) {
						ads.add(ad);
					}
				}
			}
		}
		return ads;
	}

	/**
	 * Relative download paths go under the PDF server root and images under the image root;
	 * downloadStatus stays UNDOWNLOAD and type stays 0 here.
	 */
	public static WritexamModel newInstance(JSONObject json) {
		WritexamModel ad = new WritexamModel();
		ad.id = json.optString("exerciseid");
		ad.imgUrl = json.optString("exerciseimage");
		if (!TextUtils.isEmpty(ad.imgUrl) && !ad.imgUrl.startsWith("http")) {
			ad.imgUrl = GlabolConst.IMG_SEVER_ROOT + ad.imgUrl;
		}
		ad.title = json.optString("exercisetitle");
		ad.createTime = json.optString("time");
		ad.fileUrl = json.optString("downloadurl");
		if (!TextUtils.isEmpty(ad.fileUrl)
				&& !ad.fileUrl.startsWith("http")) {
			ad.fileUrl = GlabolConst.PDF_SEVER_ROOT + ad.fileUrl;
		}
		ad.contentDes = json.optString("description");
		return ad;
	}
	
	/**
	 * parseList calls this to stamp the caller's type onto each item after the shared field
	 * mapping.
	 */
	public static WritexamModel newInstance(JSONObject json, int type){
		WritexamModel ad = WritexamModel.newInstance(json);
		ad.type = type;
		return ad;
	}

	public ContentValues createContenValues() {
		ContentValues cv = new ContentValues();
		cv.put("contentDes", contentDes);
		cv.put("id", id);
		cv.put("imgUrl", imgUrl);
		cv.put("createTime", createTime);
		cv.put("fileLocalPath", fileLocalPath);
		cv.put("fileUrl", fileUrl);
		cv.put("title", title);
		cv.put("type", type);
		cv.put("downloadStatus", downloadStatus);
		return cv;
	}

	/**
	 * The cursor must be positioned on a row holding every column written by createContenValues.
	 */
	public static WritexamModel CursorToModel(Cursor cs) {
		WritexamModel wm = new WritexamModel();
		wm.contentDes = cs.getString(cs.getColumnIndex("contentDes"));
		wm.id = cs.getString(cs.getColumnIndex("id"));
		wm.imgUrl = cs.getString(cs.getColumnIndex("imgUrl"));
		wm.createTime = cs.getString(cs.getColumnIndex("createTime"));
		wm.fileLocalPath = cs.getString(cs.getColumnIndex("fileLocalPath"));
		wm.fileUrl = cs.getString(cs.getColumnIndex("fileUrl"));
		wm.title = cs.getString(cs.getColumnIndex("title"));
		wm.type = cs.getInt(cs.getColumnIndex("type"));
		wm.downloadStatus = cs.getInt(cs.getColumnIndex("downloadStatus"));
		return wm;
	}
}
