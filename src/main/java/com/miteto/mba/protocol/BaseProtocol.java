/*
 * Shared response check for the protocol classes: isError parses the reply head with
 * ParseResponseHead, reports any non-success to the HeadListener as GlabolConst.ERROR with the
 * server message, and returns true so callers stop processing.
 */
package com.miteto.mba.protocol;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.net.ParseResponseHead;

public class BaseProtocol {

	public static boolean isError(String result,
			final HeadListener listener) {

		boolean error = false;
		ParseResponseHead.AccessResult ar = ParseResponseHead.parseHead(result);
		if (ar == null) {

			if (listener != null) {
				listener.onError(GlabolConst.ERROR_NET,
						GlabolConst.ERROR_SERVERSTR_);
			}

			error = true;

		}
		if (!ar.success) {

			if (listener != null) {
				listener.onError(GlabolConst.ERROR, ar.err);
			}
			error = true;

		}
		return error;

	}

	/**
	 * header异常
	 */
	public interface HeadListener {

		void onError(int errorCode, String errorMsg);

	}
}
