package com.miteto.mba.net;

import android.text.TextUtils;

import com.miteto.mba.common.GlabolConst;

import org.json.JSONObject;

public class ParseResponseHead {
	/**
	 * Success only when the top-level "code" is GlabolConst.SUCCESS; a missing code reads as 0.
	 * Empty or unparseable input gives success false and err "".
	 */
	public static AccessResult parseHead(String result) {
		AccessResult ar = new AccessResult();

		if (!TextUtils.isEmpty(result)) {

			JSONObject body;
			try {
				body = new JSONObject(result);
				int code = body.optInt("code");
				boolean err = false;
				boolean success = false;
				if (GlabolConst.ERROR == code) {
					err = true;
				}
				if (GlabolConst.SUCCESS == code) {
					success = true;
				}
				if (!err && success) {
					ar.success = true;
				} else {
					ar.err = body.optString("message");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return ar;
	}

	public static class AccessResult {
		public boolean success = false;
		public String err = "";
	}
}
