/*
 * Requests one page of comments for a twitter id and hands the parsed CommentsModel list to a
 * CommentsListListner. The work runs inside DoNetAction.surfNet. The reply is first checked with
 * BaseProtocol.isError, then parsed. Failures of any kind become onError calls, with network
 * problems mapped to GlabolConst.ERROR_NET; unlike CaseProtocol, no local cache is used.
 */
package com.miteto.mba.protocol;

import android.content.Context;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.model.CommentsModel;
import com.miteto.mba.net.HttpUtil;
import com.miteto.mba.net.ProtocolHead;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class CommentsProtocol extends BaseProtocol {
	public static final String actionls = "getCommentList";

	public static void getCommentsList(final Context context, final int page,
			final int pagecount, final String twitterId,
			final boolean isRefresh, final CommentsListListner listener) {

		DoNetAction.surfNet(new DoNetAction.LetsDoit() {

			@Override
			public void doSomething() {

				Map<String, Object> headerMap = ProtocolHead
						.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("page", page);
				rawParams.put("pagecount", pagecount);
				rawParams.put("twitterid", twitterId);

				try {

					String result = HttpUtil.requestByPost(
							context,
							GlabolConst.SEVER_ROOT + CommentsProtocol.actionls,
							headerMap, rawParams);

					// The head check's error code and server message are forwarded unchanged, so
					// the listener sees GlabolConst.ERROR with the server's text.
					if (isError(result, new HeadListener() {

						@Override
						public void onError(int errorCode, String errorMsg) {

							if (listener != null) {
								listener.onError(errorCode, errorMsg);
							}
						}
					})) {

						return;
					}

					if (listener != null) {

						try {

							ArrayList<CommentsModel> dps = CommentsModel
									.parseList(result);

							// A null or empty list is reported as a server error, so callers
							// cannot tell an exhausted page from a bad reply.
							if (dps == null || dps.size() == 0) {

								if (listener != null) {
									listener.onError(GlabolConst.ERROR,
											GlabolConst.ERROR_SERVERSTR_);
								}
								return;
							}

							listener.onFinish(dps, isRefresh);

						} catch (Exception e) {

							if (listener != null) {
								listener.onError(GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}

						}
					}

				} catch (ConnectTimeoutException e1) {
					if (listener != null) {
						listener.onError(GlabolConst.ERROR_NET,
								GlabolConst.ERROR_NETSTR_);
					}

				} catch (ConnectException e1) {
					if (listener != null) {
						listener.onError(GlabolConst.ERROR_NET,
								GlabolConst.ERROR_NETSTR_);
					}
				}

			}

			// Invoked by DoNetAction instead of doSomething; reported as a network failure.
			@Override
			public void error() {
				if (listener != null) {
					listener.onError(GlabolConst.ERROR_NET,
							GlabolConst.ERROR_NETSTR_);
				}
			}

		});

	}


	public interface CommentsListListner {

		void onFinish(ArrayList<CommentsModel> ads, boolean isRefresh);

		void onError(int errorCode, String errorMsg);

	}

	
}
