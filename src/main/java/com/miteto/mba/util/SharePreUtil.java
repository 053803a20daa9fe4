/*
 * Reads boolean values from one private shared-preferences file opened in the constructor,
 * returning the caller's default when a key is absent.
 */
package com.miteto.mba.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtil {
	private SharedPreferences sp = null;

	public SharePreUtil(Context context) {
		sp = context.getSharedPreferences("com.miteto.mba.share", Context.MODE_PRIVATE);
	}

	public boolean getValue(String key, boolean def) {
		return sp.getBoolean(key, def);
	}
}
