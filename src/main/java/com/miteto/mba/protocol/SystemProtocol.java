/*
 * Sends three requests to the server (a version check, a phone number upload and a feedback
 * message), each built from the shared protocol head plus a parameter map and posted to SEVER_ROOT
 * with the action name appended. Each public method wraps a private worker that runs inside
 * DoNetAction.surfNet and reports through a listener. The wrapper passes successes through but
 * rewrites every error to GlabolConst.ERROR with the server error string, so callers cannot tell a
 * network failure from a server failure. Errors inside a worker come from the isError head check,
 * a failed parse, connect timeouts or refusals, and surfNet's own error callback.
 */
package com.miteto.mba.protocol;

import android.content.Context;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.model.UpdateBean;
import com.miteto.mba.net.HttpUtil;
import com.miteto.mba.net.ProtocolHead;
import com.miteto.mba.util.SharePreUtil;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class SystemProtocol extends BaseProtocol {

	/**
	 * Action names appended to SEVER_ROOT to form each request URL; action_getuserinfo holds
	 * "uploadPhone", so it names the phone upload.
	 */
	public static final String action_dt = "getNewVersion";
	public static final String action_getuserinfo = "uploadPhone";
	public static final String action_feedback = "feedback";

	public static interface GetUpdateInfoListner {
		public void onFinish(UpdateBean cm);

		public void onError(int errorCode, String errorMsg);
	}

	/**
	 * A network error from getCaseDt still reaches the caller as ERROR with ERROR_SERVERSTR_,
	 * because the inner onError discards the incoming code and message.
	 */
	public static void getUpdateInfo(final Context context,
			final GetUpdateInfoListner listener) {
		getCaseDt(context, new GetUpdateInfoListner() {
			@Override
			public void onFinish(UpdateBean cm) {
				if (listener != null) {
					listener.onFinish(cm);
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				if (listener != null) {
					listener.onError(GlabolConst.ERROR,
							GlabolConst.ERROR_SERVERSTR_);
				}
			}
		});
	}

	private static void getCaseDt(final Context context,
			final GetUpdateInfoListner listener) {
		// surfNet is given both doSomething, which does the request, and error(); both paths
		// report to the listener.
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {
			public void doSomething() {
				Map<String, Object> map = ProtocolHead.GetProtocolHead(context);

				// The version check sends no body parameters, only the protocol head.
				Map<String, Object> map1 = new HashMap<String, Object>();
				try {
					String responce = HttpUtil.requestByPost(context,
							GlabolConst.SEVER_ROOT.concat(action_dt), map, map1);
					// When isError returns true the response is rejected and the worker returns at
					// once; any report to the listener on that path comes from the HeadListener
					// passed in here.
					if (isError(responce, new BaseProtocol.HeadListener() {

						@Override
						public void onError(int status, String message) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}
						}
					})) {

						return;
					}
					try {
						if (listener != null) {
							// A null result and a JSONException are both reported as a server
							// error; parsing is skipped entirely when there is no listener.
							UpdateBean cm = UpdateBean.newInstance(responce);
							if (cm == null) {
								if (listener != null) {
									listener.onError(GlabolConst.ERROR,
											GlabolConst.ERROR_SERVERSTR_);
								}

							} else {
								listener.onFinish(cm);
							}
						}
					} catch (JSONException e) {
						if (listener != null) {
							listener.onError(GlabolConst.ERROR,
									GlabolConst.ERROR_SERVERSTR_);
						}
					}
				} catch (ConnectTimeoutException e1) {
					// A connect timeout or refused connection is reported as ERROR_NET, the only
					// path that produces the network code before the wrapper replaces it.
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
			};

			@Override
			public void error() {
				if (listener != null) {
					listener.onError(GlabolConst.ERROR_NET,
							GlabolConst.ERROR_NETSTR_);
				}
			}
		});
	}

	public interface GetPhoneListner {
		public void onFinish();

		public void onError(int errorCode, String errorMsg);
	}

	/**
	 * Same wrapping as getUpdateInfo: success passes through unchanged, and any error becomes
	 * ERROR with ERROR_SERVERSTR_.
	 */
	public static void getPhoneInfo(final Context context, final String phone,
			final GetPhoneListner listener) {
		getPhone(context, phone, new GetPhoneListner() {
			@Override
			public void onFinish() {
				if (listener != null) {
					listener.onFinish();
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				if (listener != null) {
					listener.onError(GlabolConst.ERROR,
							GlabolConst.ERROR_SERVERSTR_);
				}
			}
		});
	}

	private static void getPhone(final Context context, final String phone,
			final GetPhoneListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {
			public void doSomething() {
				Map<String, Object> map = ProtocolHead.GetProtocolHead(context);
				Map<String, Object> map1 = new HashMap<String, Object>();
				// The number is sent under the "phone" key exactly as given, with no checks on its
				// format or on null.
				map1.put("phone", phone);
				try {
					String responce = HttpUtil.requestByPost(context,
							GlabolConst.SEVER_ROOT.concat(action_getuserinfo),
							map, map1);
					if (isError(responce, new BaseProtocol.HeadListener() {

						@Override
						public void onError(int status, String message) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}
						}
					})) {
						return;
					}
					// The listener hears of success before the SharePreUtil access under the
					// "isUpload" key, so that access runs after the caller has already been told
					// the upload finished.
					listener.onFinish();
					SharePreUtil sp = new SharePreUtil(context);
					sp.getValue("isUpload", true);
					return;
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
			};

			@Override
			public void error() {
				if (listener != null) {
					listener.onError(GlabolConst.ERROR_NET,
							GlabolConst.ERROR_NETSTR_);
				}
			}
		});
	}

	public interface FeedbackListner {
		public void onFinish();

		public void onError(int errorCode, String errorMsg);
	}

	/**
	 * Feedback uses the same wrapper pattern; the text goes to the server under the "content" key.
	 */
	public static void feedBackContent(final Context context,
			final String content, final FeedbackListner listener) {
		feedBack(context, content, new FeedbackListner() {
			@Override
			public void onFinish() {
				if (listener != null) {
					listener.onFinish();
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				if (listener != null) {
					listener.onError(GlabolConst.ERROR,
							GlabolConst.ERROR_SERVERSTR_);
				}
			}
		});
	}

	private static void feedBack(final Context context, final String content,
			final FeedbackListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {
			public void doSomething() {
				Map<String, Object> map = ProtocolHead.GetProtocolHead(context);
				Map<String, Object> map1 = new HashMap<String, Object>();
				map1.put("content", content);
				try {
					String responce = HttpUtil.requestByPost(context,
							GlabolConst.SEVER_ROOT.concat(action_feedback),
							map, map1);
					if (isError(responce, new BaseProtocol.HeadListener() {

						@Override
						public void onError(int status, String message) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}
						}
					})) {

						return;
					}
					// Feedback has no response body to parse, so passing the head check counts as
					// success.
					if (listener != null) {
						listener.onFinish();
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
			};

			@Override
			public void error() {
				if (listener != null) {
					listener.onError(GlabolConst.ERROR_NET,
							GlabolConst.ERROR_NETSTR_);
				}
			}
		});
	}
}
