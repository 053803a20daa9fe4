/*
 * Holds the logged-in user's profile and moves it between server JSON, database rows and display
 * text. Login builds a bare model through newInstanceCellPhone or newInstanceUname, and
 * newInstance4Getinfo fills the full profile from the "userinfo" object. createContenValues and
 * CursorToModel share eleven column keys. Gender is stored as a string that may hold either
 * Chinese text or a digit code. The display helpers accept both forms, and getGender4Server turns
 * the text form into the int codes MALE, FEMALE or UGUSS.
 */
package com.miteto.mba.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.miteto.mba.common.GlabolConst;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel extends SuperModel {
	private static final long serialVersionUID = 4411308404550097731L;

	// 昵称
	public String nname = "";
	// 手机号
	public String cellphone = "";
	// 头像
	public String avatarUrl = "";
	// 签名
	public String sign = "";
	// 登录平台
	public String loginplatform = "";
	// 生日格式2011.01.01
	public String birthday = "1985.01.01";
	public String gender = "";
	// 邮件地址
	public String email = "";
	// 真实姓名
	public String rname = "";
	// 第三方登录id
	public String _3rdId = "";

	/**
	 * Gender codes used by getGender4Display(int) and returned by getGender4Server.
	 */
	public static final int MALE = 1;
	public static final int FEMALE = 2;
	public static final int UGUSS = 3;

	public String getCellphone4Display() {
		return TextUtils.isEmpty(cellphone) ? "手机号码:  未知" : "手机号码:  "
				+ cellphone;
	}

	/**
	 * Signatures up to 10 characters are shown whole; longer ones keep 7 characters plus "...", so
	 * a 12-character sign is shown as 10 characters.
	 */
	public String getSign4Display() {
		String s = "";
		if (TextUtils.isEmpty(sign)) {
			s = "还没有签名";
		} else {
			s = sign;
			if (10 < sign.length()) {
				s = sign.substring(0, 7) + "...";
			}
		}

		return s;
	}

	/**
	 * Empty gender gives "保密". A numeric string is mapped through the int overload, so "2" gives
	 * "女" and "5" gives "保密".
	 */
	public String getGender4Display() {
		String str = "保密";
		if (!TextUtils.isEmpty(gender)) {
			str = gender;
			try {
				int gd = Integer.parseInt(str);
				str = getGender4Display(gd);

			} catch (Exception e) {
				// not numeric: show the raw gender text
			}
		}
		return str;
	}

	public static String getGender4Display(int gender) {
		String str = "保密";
		switch (gender) {
		case MALE:
			str = "男";
			break;
		case FEMALE:
			str = "女";
			break;
		case UGUSS:
			str = "保密";
			break;

		default:
			str = "保密";
			break;
		}
		return str;
	}

	/**
	 * Accepts either the text form or the digit code, so "1" and "男" both give "男"; any other
	 * value gives "保密".
	 */
	public static String getGender4Display(String gender) {
		String str = "保密";
		if ("男".equals(gender) || "1".equals(gender)) {
			str = "男";

		} else if ("女".equals(gender)|| "2".equals(gender)) {
			str = "女";
		}
		return str;
	}

	/**
	 * Only the Chinese text forms match, so a gender stored as the digit "1" yields UGUSS.
	 */
	public int getGender4Server() {
		int eg = UGUSS;

		if ("男".equals(gender)) {
			eg = MALE;
		} else if ("女".equals(gender)) {
			eg = FEMALE;
		}

		return eg;
	}

	/**
	 * Builds a minimal model right after login; every field not passed in keeps its default.
	 */
	public static UserModel newInstanceCellPhone(String cellphone, String uid,
			String loginplatform) {
		UserModel um = new UserModel();
		um.id = uid;
		um.cellphone = cellphone;
		um.loginplatform = loginplatform;
		return um;
	}

	public static UserModel newInstanceUname(String uname, String uid,
			String loginplatform) {
		UserModel um = new UserModel();
		um.id = uid;
		um.nname = uname;

		um.loginplatform = loginplatform;
		return um;
	}

	/**
	 * The uid comes from the caller, not the JSON. A relative avatar path gets IMG_SEVER_ROOT in
	 * front, and one starting with "http" is kept as it is. Birthday, loginplatform and _3rdId
	 * keep their defaults here.
	 */
	public static UserModel newInstance4Getinfo(String json, String uid)
			throws JSONException {
		JSONObject info = new JSONObject(json);
		info = info.optJSONObject("userinfo");
		UserModel um = new UserModel();
		um.id = uid;
		um.avatarUrl = info.optString("userimage");
		if (!TextUtils.isEmpty(um.avatarUrl)&&!um.avatarUrl.startsWith("http")) {
			um.avatarUrl = GlabolConst.IMG_SEVER_ROOT + um.avatarUrl;
		}
		um.nname = info.optString("usernickname");
		um.gender = info.optString("sex");

		um.sign = info.optString("note");
		um.rname = info.optString("reallyname");
		um.cellphone = info.optString("phone");
		um.email = info.optString("email");

		return um;
	}

	/**
	 * CursorToModel reads back exactly these keys, so both methods must change together.
	 */
	public ContentValues createContenValues() {
		ContentValues cv = new ContentValues();
		cv.put("avatarUrl", avatarUrl);
		cv.put("id", id);
		cv.put("birthday", birthday);
		cv.put("cellphone", cellphone);
		cv.put("email", email);
		cv.put("loginplatform", loginplatform);
		cv.put("nname", nname);
		cv.put("rname", rname);
		cv.put("sign", sign);
		cv.put("gender", gender);
		cv.put("_3rdId", _3rdId);

		return cv;

	}

	/**
	 * The cursor must already be positioned on a row containing all eleven columns.
	 */
	public static UserModel CursorToModel(Cursor cs) {
		UserModel wm = new UserModel();
		wm.avatarUrl = cs.getString(cs.getColumnIndex("avatarUrl"));
		wm.id = cs.getString(cs.getColumnIndex("id"));
		wm.birthday = cs.getString(cs.getColumnIndex("birthday"));

		wm.cellphone = cs.getString(cs.getColumnIndex("cellphone"));
		wm.email = cs.getString(cs.getColumnIndex("email"));
		wm.loginplatform = cs.getString(cs
				.getColumnIndex("loginplatform"));
		wm.nname = cs.getString(cs.getColumnIndex("nname"));
		wm.rname = cs.getString(cs.getColumnIndex("rname"));
		wm.sign = cs.getString(cs.getColumnIndex("sign"));
		wm.gender = cs.getString(cs.getColumnIndex("gender"));
		wm._3rdId = cs.getString(cs.getColumnIndex("_3rdId"));

		return wm;
	}

	/**
	 * Builds a separate instance, so assigning a field on the copy later leaves the source
	 * unchanged.
	 */
	public static UserModel copy(UserModel um) {
		UserModel wm = new UserModel();
		wm.avatarUrl = um.avatarUrl;
		wm.id = um.id;
		wm.birthday = um.birthday;
		wm.cellphone = um.cellphone;
		wm.email = um.email;
		wm.loginplatform = um.loginplatform;
		wm.nname = um.nname;
		wm.rname = um.rname;
		wm.sign = um.sign;
		wm.gender = um.gender;
		return wm;
	}
}
