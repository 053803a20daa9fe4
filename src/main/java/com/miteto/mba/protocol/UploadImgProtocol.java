/*
 * Uploads image files from local paths to the server's uploadImage action and returns the imageid
 * values from the server's JSON replies. upload sends one file through startUpload, which posts it
 * under the name mbaimage inside a DoNetAction.surfNet callback, parses the reply and reports the
 * id or an error. The wrapper in upload replaces every error code with GlabolConst.ERROR.
 * uplloadMore posts several files one after another within a single callback, stops at the first
 * failure, and on success reports all ids as one comma-separated string.
 */
package com.miteto.mba.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.net.HttpUtil;
import com.miteto.mba.net.ProtocolHead;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImgProtocol extends BaseProtocol {
	/**
	 * Appended to GlabolConst.SEVER_ROOT to form the URL used by both the single and batch
	 * uploads.
	 */
	public static final String action = "uploadImage";

	/**
	 * Single-upload callback; onFinish receives one non-empty imageid.
	 */
	public interface UpImgListner {
		public void onFinish(String imageId);

		public void onError(int code, String errorMsg);
	}

	/**
	 * Batch callback; onFinish receives all ids joined by commas, in the order of the input paths.
	 */
	public interface UpImgMoreListner {
		public void onFinish(String imageIds);

		public void onError(int code, String errorMsg);
	}

	/**
	 * Public single-file entry; errors reach the caller with code GlabolConst.ERROR whatever their
	 * source, and a null listener drops the result.
	 */
	public static void upload(Context context, String realPath, final UpImgListner listener) {
		startUpload(context, realPath, new UpImgListner() {

			@Override
			public void onFinish(String imageId) {
				if (listener != null) {
					listener.onFinish(imageId);
				}
			}

			@Override
			public void onError(int code, String errorMsg) {
				if (listener != null) {
					listener.onError(GlabolConst.ERROR, errorMsg);
				}
			}
		});
	}

	private static void startUpload(final Context context, final String realPath, final UpImgListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {

			@Override
			public void doSomething() {
				Map<String, Object> head = ProtocolHead.GetProtocolHead(context);
				String result;
				try {
					// The file at realPath is posted under the name mbaimage together with the
					// header map.
					result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT + action, head, realPath, "mbaimage");
					// When isError returns true nothing further happens here; any report comes
					// from this HeadListener, which passes the message on with GlabolConst.ERROR.
					if (isError(result, new HeadListener() {

						@Override
						public void onError(int errorCode, String errorMsg) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR, errorMsg);
							}
						}
					})) {

					} else {
						try {
							if (listener != null) {
								// The reply must be a JSON object with a non-empty imageid; a
								// missing key makes optString return an empty string, which is
								// reported as a server error, as is unparsable JSON.
								JSONObject js = new JSONObject(result);
								String imageid = js.optString("imageid");
								if (TextUtils.isEmpty(imageid)) {
									if (listener != null) {
										listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
									}
								} else {
									listener.onFinish(imageid);
								}
							}
						} catch (JSONException e) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
							}
						}
					}
				} catch (ConnectTimeoutException e) {
					// Timeouts and refused connections both map to ERROR_NET with the network
					// message.
					if (listener != null) {
						listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
					}
				} catch (ConnectException e1) {
					if (listener != null) {
						listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
					}
				}
			}

			@Override
			public void error() {
				// Failure callback of surfNet; reported like a connection failure.
				if (listener != null) {
					listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
				}
			}
		});
	}

	/**
	 * Uploads the paths one at a time in list order within one surfNet callback, so the joined ids
	 * follow the path order. Errors reach the listener with their own codes: ERROR for rejected or
	 * malformed replies and ERROR_NET for network failures.
	 */
	public static void uplloadMore(final Context context, final ArrayList<String> realPaths, final UpImgMoreListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {

			@Override
			public void doSomething() {
				Map<String, Object> head = ProtocolHead.GetProtocolHead(context);
				// Starts empty, so an empty realPaths list skips the loop, passes the size check
				// at zero and ends in onFinish with an empty string.
				String fid = "";
				ArrayList<String> uls = new ArrayList<String>();
				for (int i = 0; i < realPaths.size(); i++) {
					String realPath = realPaths.get(i);
					try {
						String result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT + action, head, realPath, "mbaimage");
						// On an isError failure the return ends the whole batch: ids already
						// collected are dropped and no later path is tried.
						if (isError(result, new HeadListener() {

							@Override
							public void onError(int errorCode, String errorMsg) {
								if (listener != null) {
									listener.onError(GlabolConst.ERROR, errorMsg);
								}
							}
						})) {
							return;
						}
						else {
							try {
								if (listener != null) {
									JSONObject js = new JSONObject(result);
									String imageid = js.optString("imageid");
									if (TextUtils.isEmpty(imageid)) {
										if (listener != null) {
											listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
										}
										// The error is reported once; the batch ends here.
										return;
									} else {
										uls.add(imageid);
									}
								}
							} catch (JSONException e) {
								if (listener != null) {
									listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
								}
								return;
							}
						}
					} catch (Exception e) {
						if (listener != null) {
							listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
						}
						return;
					}
				}
				// Reached only when no return fired; equal sizes confirm every path produced an id
				// before joining.
				if (uls.size() == realPaths.size()) {
					// join the uploaded image ids with commas
					for (int j = 0; j < uls.size(); j++) {
						// Every id but the last is followed by a comma, so ids 12, 15 and 20 give
						// "12,15,20" and a single id 12 gives "12".
						if (j != uls.size() - 1) {
							fid += uls.get(j) + ",";
						} else {
							fid += uls.get(j);
						}
					}
					listener.onFinish(fid);
				} else {
					if (listener != null) {
						listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
					}
				}
			}

			@Override
			public void error() {
				// Failure callback of surfNet; reported like a connection failure.
				if (listener != null) {
					listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
				}
			}
		});
	}
}
