/*
 * Submits a join-in form (organization id, name, sex, phone, education level and email) to the
 * server and reports the outcome through a ReportListner. The public report method wraps the
 * private submitReport, which builds headers and parameters inside a DoNetAction.surfNet callback,
 * posts them with HttpUtil and checks the reply with the inherited isError. No data comes back;
 * the caller learns the result only from onFinish or onError.
 */
package com.miteto.mba.protocol;

import android.content.Context;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.net.HttpUtil;
import com.miteto.mba.net.ProtocolHead;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class ReportProtocol extends BaseProtocol {
	/**
	 * Appended to GlabolConst.SEVER_ROOT to form the request URL.
	 */
	public static final String action = "submitJoinInInfo";

	public static interface ReportListner {
		public void onFinish();

		public void onError(int errorcode, String msg);
	}

	public static void report(final Context context, final String orgId,
			final String name, final String sex, final String phone,
			final String xueLi, final String email,
			final ReportListner listener) {
		// Every error code from submitReport, including ERROR_NET for connection failures, reaches
		// the caller as GlabolConst.ERROR; only the message is passed through unchanged.
		submitReport(context, orgId, name, sex, phone, xueLi, email,
				new ReportListner() {

					@Override
					public void onFinish() {
						if (listener != null) {
							listener.onFinish();
						}
					}

					@Override
					public void onError(int errorcode, String msg) {
						if (listener != null) {
							listener.onError(GlabolConst.ERROR, msg);
						}
					}
				});

	}

	private static void submitReport(final Context context,
			final String orgId, final String name, final String sex,
			final String phone, final String xueLi, final String email,
			final ReportListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {

			@Override
			public void doSomething() {
				Map<String, Object> headerMap = ProtocolHead
						.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("orgid", orgId);
				rawParams.put("name", name);
				rawParams.put("sex", sex);
				rawParams.put("phone", phone);
				// education level code sent to the server, 4 when unmatched
				int iXueli = 4;
				// xueLi must be non-null because equals is called on it; the four labels map to 1,
				// 2, 3 and 4, and any other text keeps the default 4.
				if (xueLi.equals("研究生")) {
					iXueli = 1;
				}
				if (xueLi.equals("本科")) {
					iXueli = 2;
				}
				if (xueLi.equals("大专")) {
					iXueli = 3;
				}
				if (xueLi.equals("其他")) {
					iXueli = 4;
				}
				rawParams.put("xueli", iXueli);
				rawParams.put("email", email);

				String url = GlabolConst.SEVER_ROOT + action;
				try {
					String data = HttpUtil.requestByPost(context, url, headerMap,
							rawParams);
					// A reply that isError flags goes to the head listener with the server's
					// message; otherwise the submission counts as finished, and no body is parsed.
					if (!isError(data, new BaseProtocol.HeadListener() {

						@Override
						public void onError(int errorcode, String msg) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR, msg);
							}
						}
					})) {
						// An exception thrown from the listener's own onFinish becomes a
						// server-error callback, so the caller may see onFinish begin and then
						// receive onError.
						try {
							if (listener != null) {
								listener.onFinish();
							}
						} catch (Exception e) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}
						}
					}
				} catch (ConnectTimeoutException cte) {
					// Connection timeouts and refused connections share one network error code and
					// message.
					if (listener != null) {
						listener.onError(GlabolConst.ERROR_NET,
								GlabolConst.ERROR_NETSTR_);
					}
				} catch (ConnectException ce) {
					if (listener != null) {
						listener.onError(GlabolConst.ERROR_NET,
								GlabolConst.ERROR_NETSTR_);
					}
				}
			}

			@Override
			public void error() {
				// The error path of DoNetAction reports the same network code and message as a
				// failed connection.
				if (listener != null) {
					listener.onError(GlabolConst.ERROR_NET,
							GlabolConst.ERROR_NETSTR_);
				}
			}
		});
	}
}
