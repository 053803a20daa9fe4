/*
 * Loads pages of posts for a user id from the server on a background thread. The list is cached
 * only for refresh requests, and that cache is served when a refresh fails. The wrapper passes
 * successes through unchanged. It turns every failure into an ERROR code but keeps the worker's
 * message, so a timeout arrives as ERROR with ERROR_NETSTR_.
 */
package com.miteto.mba.protocol;

import android.content.Context;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.BbsDbManager;
import com.miteto.mba.model.BbsModel;
import com.miteto.mba.net.HttpUtil;
import com.miteto.mba.net.ProtocolHead;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class GetBbsList extends BaseProtocol {
	public static final String action = "getTwitterList";

	public static void getBbsList(final Context context, final int page,
			final int pagecount, final String uid, final boolean isRefresh,
			final BbsListListner listener) {
		getbbsList(context, page, pagecount, uid, isRefresh,
				new BbsListListner() {

					@Override
					public void onFinish(ArrayList<BbsModel> ads,
							boolean isrefresh) {
						if (listener != null) {
							listener.onFinish(ads, isrefresh);
						}
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						// Only refresh failures read the cache; a failed later page reports the
						// error directly.
						if (isRefresh) {
							ArrayList<BbsModel> ads = BbsDbManager
									.getInstance().getCache();
							if (ads != null && ads.size() > 0) {
								if (listener != null) {
									listener.onFinish(ads, isRefresh);
								}
							} else {
								if (listener != null) {
									listener.onError(GlabolConst.ERROR, errorMsg);
								}
							}
						} else {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR, errorMsg);
							}
						}
					}

				});
	}

	private static void getbbsList(final Context context, final int page,
			final int pagecount, final String uid, final boolean isRefresh,
			final BbsListListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {

			@Override
			public void doSomething() {
				Map<String, Object> headerMap = ProtocolHead
						.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("page", page);
				rawParams.put("pagecount", pagecount);
				rawParams.put("userid", uid);

				String result;
				try {
					result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT
							+ action, headerMap, rawParams);
					// A header error passes on the server's own message, while the other protocols
					// here substitute the generic one.
					if (!isError(result, new BaseProtocol.HeadListener() {

						@Override
						public void onError(int errorCode, String msg) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR_NET, msg);
							}
						}
					})) {
						try {
							if (listener != null) {
								ArrayList<BbsModel> ads = BbsModel
										.parseList(result);
								// An empty page counts as failure, so on refresh the cache is
								// served instead and is never overwritten with an empty list.
								if (ads == null || ads.size() == 0) {
									if (listener != null) {
										listener.onError(GlabolConst.ERROR,
												GlabolConst.ERROR_SERVERSTR_);
									}
								} else {
									// Only a refresh replaces the cache, so later pages never
									// overwrite it.
									if (isRefresh) {
										BbsDbManager.getInstance().saveCache(ads);
									}
									listener.onFinish(ads, isRefresh);
								}
							}
						} catch (Exception e) {
							// This catch covers any Exception, including one thrown by the
							// caller's onFinish. Such an exception is reported as a server error
							// instead of reaching surfNet's error().
							if (listener != null) {
								listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
							}
						}

					}

				} catch (ConnectTimeoutException e1) {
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
	 * isrefresh echoes the request flag, including for lists read from the cache.
	 */
	public interface BbsListListner {
		void onFinish(ArrayList<BbsModel> ads, boolean isrefresh);

		void onError(int errorCode, String errorMsg);
	}
}
