/*
 * Holds app-wide static settings: external storage folders for downloads, cache, images and PDFs,
 * server URL roots built from one host, result codes, network error texts, and paging and layout
 * numbers. The paths and URLs are computed once when the class loads, each built from the one
 * before it, so assigning sdcard or a root later does not update the values derived from it.
 */
package com.miteto.mba.common;

import android.os.Environment;

public class GlabolConst {

	public static boolean TestMode_Switch = false;// 是否进行测试

	public static String sdcard = Environment.getExternalStorageDirectory()
			.getPath() + "/";

	public static String sdcard2 = sdcard;
	
	public static String SDCARD_ROOT = sdcard + "/xszjmba/";

	public static String DOWNLOAD_PATH = SDCARD_ROOT + "download/";

	public static String CACHE_PATH = SDCARD_ROOT + "cache/";

	/**
	 * WritexamListAdapter downloads files into this directory.
	 */
	public static String PDF_PATH = SDCARD_ROOT + "pdf/";

	public static String CACHE_PATH_IMAGE = CACHE_PATH + "img/";

	public static String CACHE_HEAD_IMG = CACHE_PATH_IMAGE + "head.jpg";

	/** -Dmba.server (scheme and host, e.g. http://127.0.0.1:8080) points the roots elsewhere. */
	private static String HOST = System.getProperty("mba.server", "http://203.0.113.10");

	/**
	 * Every server root below is built from HOST, so they all point to the same server.
	 */
	public static String SEVER_ROOT = HOST + "/byh_phone/index.php?s=/Home/Mobile/";

	public static String IMG_SEVER_ROOT = HOST + "/byh_phone";

	public static String VD_SEVER_ROOT = HOST + "/byh_phone";
	
	public static String PDF_SEVER_ROOT = HOST + "/byh_phone";
	
	public static String VD_SHARE_SEVER_ROOT=HOST + "/byh_phone/index.php?s=/home/mobile/playCommonVideo/videoid/";
	
	public static String CA_SHARE_SEVER_ROOT=HOST + "/byh_phone/index.php?s=/home/mobile/shareAnli/anniid/";

	/**
	 * SUCCESS is a large positive code and both error codes are negative, so the result codes
	 * cannot collide.
	 */
	public static int SUCCESS = 1000000;

	public static int ERROR = -1;

	public static int ERROR_NET = -2;

	public static String ERROR_NETSTR_ = "网络不给力";

	public static String ERROR_SERVERSTR_ = "无数据";

	public static int PAGE_COUNT = 16;
	
	public static String LOGIN_STATUS_CHANGE = "lchange";
	public static String ACT_LOGIN_STATUS_CHANGE = "act_lchange";
	

	public static int DT_LINE_BOLDER = 8;// 虚线的间隔

	public static int HIS_MAX_CACHE = 1000;// 浏览的最大数量

	public static int AD_PADDING = 4;// 广告

}
