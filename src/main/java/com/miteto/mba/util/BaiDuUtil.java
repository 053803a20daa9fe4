/*
 * Stores and reads one boolean flag in a private shared-preferences file; hasBind gives false
 * until setBind has saved a value.
 */
package com.miteto.mba.util;

import android.content.Context;

public class BaiDuUtil {
	private static final String SP = "com.miteto.mba.push";
	private static final String KEY_BIND = "bind";

	public static boolean hasBind(Context context) {
		return context.getSharedPreferences(SP, Context.MODE_PRIVATE).getBoolean(KEY_BIND, false);
	}

	public static void setBind(Context context, boolean bind) {
		// commit() writes to storage before returning.
		context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit().putBoolean(KEY_BIND, bind)
				.commit();
	}
}
