/*
 * Parses the app update check response into a bean holding a download URL, an update log and
 * version strings. newInstance is the only place that fills all four fields from JSON; the setters
 * let callers replace them afterwards.
 */
package com.miteto.mba.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新信息
 * {"androidversioncode":"1", "androidversionurl":"url", "androidversiondesc":"内部测试版"}
 */
public class UpdateBean extends SuperModel {

	private static final long serialVersionUID = 1L;

	/**
	 * 版本的下载地址
	 */
	private String mDownloadUrl;
	/**
	 * 更新日志
	 */
	private String mUpdateLog;
	/**
	 * 版本号
	 */
	private String mVersionCode;
	/**
	 * 版本名称
	 */
	private String mVersionName;

	public String getVersionName() {
		return mVersionName;
	}

	public void setVersionName(String versionName) {
		mVersionName = versionName;
	}

	public String getDownloadUrl() {
		return mDownloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		mDownloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return mUpdateLog;
	}

	public void setUpdateLog(String updateLog) {
		mUpdateLog = updateLog;
	}

	public String getmVersionCode() {
		return mVersionCode;
	}

	public void setmVersionCode(String mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	/**
	 * Returns null for null or empty text and throws JSONException for malformed JSON. Missing
	 * keys become empty strings, because optString returns "" when a key is absent.
	 */
	public static UpdateBean newInstance(String jsonStr) throws JSONException {
		UpdateBean ad;
		if (TextUtils.isEmpty(jsonStr)) {
			ad = null;
		} else {

			JSONObject json = new JSONObject(jsonStr);
			ad = new UpdateBean();
			ad.mVersionName=json.optString("androidversioncode");
			ad.mDownloadUrl = json.optString("androidversionurl");
			ad.mUpdateLog = json.optString("androidversiondesc");
			ad.mVersionCode = json.optString("androidversioncode");

		}
		return ad;
	}
}
