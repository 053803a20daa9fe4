/*
 * Formats and parses dates as text: the current time, dotted year.month.day strings, and a lenient
 * parse back to numbers.
 */
package com.miteto.mba.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

	public static String getCurrentData() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/**
	 * 生日格式2011.01.01
	 */
	public static String getDateDote(int year, int month, int day) {
		// Each part is zero-padded to its width; numbers wider than the width are written in full.
		return String.format(Locale.CHINA, "%04d.%02d.%02d", year, month, day);
	}

	/**
	 * {year, month 1-12, day}; text that is not a date gives 1985.01.01.
	 */
	public static int[] getYMD(String date) {
		try {
			// Dots, hyphens or slashes separate the parts; fewer than three parts or a non-number
			// throws and falls to the default, and parts after the third are ignored.
			String[] parts = date.trim().split("[.\\-/]");
			int[] ymd = { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
					Integer.parseInt(parts[2]) };
			// Only the month and day ranges are checked, so a day of 31 passes in any month and
			// any year is accepted.
			if (ymd[1] >= 1 && ymd[1] <= 12 && ymd[2] >= 1 && ymd[2] <= 31) {
				return ymd;
			}
		} catch (Exception e) {
		}
		return new int[] { 1985, 1, 1 };
	}
}
