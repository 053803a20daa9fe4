/*
 * Loads ad lists by type from the server on a background thread and caches each successful list
 * under its type. The two public methods request type 1 and type 2. On any failure they serve that
 * type's cached ads, if there are any. Worker errors reach the wrapper's onError, which either
 * delivers cached ads or reports ERROR with the generic server message.
 */
package com.miteto.mba.protocol;

import android.content.Context;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.AdDbManager;
import com.miteto.mba.model.AdModel;
import com.miteto.mba.net.HttpUtil;
import com.miteto.mba.net.ProtocolHead;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class GetAdList extends BaseProtocol {
	public static final String action = "getAdvList";

	public static void getIndexAdList(final Context context,
			final AdListListner listener) {
		// Type 1 is used for both the request and the cache lookup, so a failure here only returns
		// type 1 ads.
		getAdList(context, 1, new AdListListner() {

			@Override
			public void onFinish(ArrayList<AdModel> ads) {
				if (listener != null) {
					listener.onFinish(ads);
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				// getCache
				ArrayList<AdModel> ads = AdDbManager.getInstance().getCache(1,
						context);
				// A null or empty cache reports ERROR with ERROR_SERVERSTR_, dropping the worker's
				// code and message.
				if (ads != null && ads.size() > 0) {
					if (listener != null) {
						listener.onFinish(ads);
					}
				} else {
					if (listener != null) {
						listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
					}
				}
			}

		});
	}

	public static void getNewsAdList(final Context context,
			final AdListListner listener) {
		// Same flow as getIndexAdList, with type 2 for the request and the cache.
		getAdList(context, 2, new AdListListner() {

			@Override
			public void onFinish(ArrayList<AdModel> ads) {
				if (listener != null) {
					listener.onFinish(ads);
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				// getCache
				ArrayList<AdModel> ads = AdDbManager.getInstance().getCache(2,
						context);
				if (ads != null && ads.size() > 0) {
					if (listener != null) {
						listener.onFinish(ads);
					}
				} else {
					if (listener != null) {
						listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
					}
				}
			}

		});
	}

	private static void getAdList(final Context context, final int type,
			final AdListListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {

			@Override
			public void doSomething() {
				Map<String, Object> headerMap = ProtocolHead
						.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("type", type);

				String result;
				try {
					result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT
							+ action, headerMap, rawParams);
					// A header error is reported here as a network error, but the wrapper replaces
					// it with ERROR.
					if (!isError(result, new BaseProtocol.HeadListener() {

						@Override
						public void onError(int errorCode, String msg) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR_NET,
										GlabolConst.ERROR_NETSTR_);
							}
						}
					})) {
						try {
							if (listener != null) {
								ArrayList<AdModel> ads = AdModel.parseList(
										context, result, type);
								// An empty list counts as failure, so the wrapper falls back to
								// the cache and an empty reply never overwrites cached ads.
								if (ads == null || ads.size() == 0) {
									if (listener != null) {
										listener.onError(GlabolConst.ERROR,
												GlabolConst.ERROR_SERVERSTR_);
									}
								} else {
									AdDbManager.getInstance()
											.saveCache(ads, type);
									listener.onFinish(ads);
								}
							}
						} catch (JSONException e) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}
						}

					}

				} catch (ConnectTimeoutException e1) {
					// Other exceptions, including one from listener.onFinish, reach error()
					// through surfNet.
					if (listener != null) {
						listener.onError(GlabolConst.ERROR_NET,
								GlabolConst.ERROR_NETSTR_);
					}

				} catch (ConnectException e2) {
					if (listener != null) {
						listener.onError(GlabolConst.ERROR_NET,
								GlabolConst.ERROR_NETSTR_);
					}
				}

			}

			@Override
			public void error() {
				if (listener != null) {
					listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
				}
			}

		});
	}

	/**
	 * onFinish receives either fresh or cached ads, with no flag telling which.
	 */
	public interface AdListListner {
		void onFinish(ArrayList<AdModel> ads);

		void onError(int errorCode, String errorMsg);
	}
}
