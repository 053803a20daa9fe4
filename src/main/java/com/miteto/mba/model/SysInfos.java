/*
 * Holds one system message for display; time defaults to the moment the object is created.
 */
package com.miteto.mba.model;

public class SysInfos extends SuperModel {
	private static final long serialVersionUID = 1563578683713438350L;

	public int type = 0;

	public String iconUrl = "";
	public String content = "";
	public long time = System.currentTimeMillis();
	public String timeStr = "";
	public String title = "";

	/**
	 * Content over 50 characters is cut to its first 49 plus "...", so 60 characters yield 52.
	 */
	public String getDes() {
		String str = content;
		if (50 < str.length()) {
			str = str.substring(0, 49) + "...";
		}
		return str;
	}

	public String geTime4Display() {
		return timeStr;
	}
}
