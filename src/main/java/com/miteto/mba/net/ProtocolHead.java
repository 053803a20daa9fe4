/*
 * Builds the header map passed with each request; every call returns a new, empty HashMap.
 */
package com.miteto.mba.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ProtocolHead {
	public static Map<String, Object> GetProtocolHead(Context context) {

		Map<String, Object> header = new HashMap<String, Object>();

		return header;
	}
}
