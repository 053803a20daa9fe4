package com.miteto.mba.util;

import android.content.Context;

public class StringUtil {

	public static int dip2px(Context context, int dp) {
		return DensityUtil.dip2px(context, dp);
	}

	/**
	 * Keeps at most maxLen characters and marks a cut with "...". Null reads as "".
	 */
	public static String getShortX(String s, int maxLen) {
		if (s == null) {
			return "";
		}
		if (s.length() > maxLen) {
			return s.substring(0, maxLen) + "...";
		}
		return s;
	}

	/**
	 * Keeps at most x lines of maxLen characters.
	 */
	public static String getShortX(String s, int maxLen, int x) {
		return getShortX(s, maxLen * x);
	}

	/**
	 * Counts over 99 show as "99+".
	 */
	public static String getCountStr(int count) {
		if (count > 99) {
			return "99+";
		}
		return String.valueOf(count);
	}
}
