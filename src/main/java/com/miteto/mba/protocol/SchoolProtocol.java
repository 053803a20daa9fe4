/*
 * Fetches school data from the server in two forms, one school's details with its videos and a
 * paged, keyword-filtered school list, and falls back to locally cached copies when a request
 * fails. Each public method wraps a private one that runs inside DoNetAction.surfNet, posts with
 * HttpUtil, checks the reply with the inherited isError and parses it with SchoolModel and
 * VideoModel. Successful replies are written to ScDtDbManager or SchoollistDbManager before the
 * listener's onFinish is called, and the public wrappers read those caches back in their onError
 * paths.
 */
package com.miteto.mba.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.ScDtDbManager;
import com.miteto.mba.io.SchoollistDbManager;
import com.miteto.mba.model.SchoolModel;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.net.HttpUtil;
import com.miteto.mba.net.ProtocolHead;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolProtocol extends BaseProtocol {
	/**
	 * Appended to GlabolConst.SEVER_ROOT to build the list request URL; action_dt does the same
	 * for the detail request.
	 */
	public static final String action_ls = "getSchoolList";
	public static final String action_dt = "getSchoolInfo";

	public static interface SchoolListListner {
		/**
		 * frompage0 carries the isrefresh flag of the request, so the receiver can tell a
		 * refreshed first page from an appended page.
		 */
		public void onFinish(ArrayList<SchoolModel> datas, boolean frompage0);

		public void onError(int errorcode, String msg);
	}

	public static interface ScDtListListner {
		public void onFinish(SchoolModel model, ArrayList<VideoModel> list);

		public void onError(int errorcode, String msg);
	}

	/**
	 * id is both the schoolid request parameter and the cache key used by the fallback.
	 */
	public static void getScDtById(final Context context, final String id,
			final ScDtListListner listener) {
		getScDt(context, id, new ScDtListListner() {

			@Override
			public void onFinish(SchoolModel dp, ArrayList<VideoModel> list) {
				if (listener != null) {
					listener.onFinish(dp, list);
				}
			}

			@Override
			public void onError(int errorcode, String msg) {
				// fall back to the cached school detail
				SchoolModel cm = ScDtDbManager.getInstance().getCache(id);
				// Any failure, whether network, server head or parse error, is answered from the
				// cache when one exists for this id; the caller then gets onFinish and never sees
				// the original error.
				if (cm != null) {
					try {
						// The cached video text is parsed with parseList, whereas a fresh reply
						// uses parseListWithName with the school name. If the cached text cannot
						// be parsed, the original error message is reported.
						ArrayList<VideoModel> list = VideoModel
								.parseList(cm.videoList);
						if (listener != null) {
							listener.onFinish(cm, list);
						}
					} catch (Exception e) {
						if (listener != null) {
							listener.onError(GlabolConst.ERROR, msg);
						}
					}
				} else {
					if (listener != null) {
						listener.onError(GlabolConst.ERROR, msg);
					}
				}
			}
		});

	}

	private static void getScDt(final Context context, final String id,
			final ScDtListListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {

			@Override
			public void doSomething() {
				Map<String, Object> headerMap = ProtocolHead
						.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("schoolid", id);

				String url = GlabolConst.SEVER_ROOT + action_dt;
				try {
					String data = HttpUtil.requestByPost(context, url,
							headerMap, rawParams);
					// A flagged reply is reported with the generic server-error message rather
					// than the server's own text. The wrapper in getScDtById may still replace it
					// with cached data.
					if (!isError(data, new BaseProtocol.HeadListener() {

						@Override
						public void onError(int errorcode, String msg) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}
						}
					})) {
						try {
							// With a null listener nothing is parsed and nothing is cached.
							if (listener != null) {
								JSONObject json = new JSONObject(data);
								SchoolModel cm = SchoolModel.newInstance(
										json.optJSONObject("orginfo"), id);
								if (cm == null) {
									if (listener != null) {
										listener.onError(GlabolConst.ERROR,
												GlabolConst.ERROR_SERVERSTR_);
									}
								} else {
									// The list stays null when the school has no video text, so
									// onFinish may receive a null list.
									ArrayList<VideoModel> list = null;
									if (!TextUtils.isEmpty(cm.videoList)) {
										JSONArray videoArray = new JSONArray(
												cm.videoList);
										list = VideoModel.parseListWithName(
												videoArray, cm.schoolName);
									}
									// The cache is saved before onFinish, so a later failed
									// request for the same id can be served from this copy.
									ScDtDbManager.getInstance().saveCache(cm);
									listener.onFinish(cm, list);
								}
							}
						} catch (JSONException e) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}
						}
					}
				} catch (ConnectTimeoutException cte) {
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
				if (listener != null) {
					listener.onError(GlabolConst.ERROR_NET,
							GlabolConst.ERROR_NETSTR_);
				}
			}
		});
	}

	/**
	 * page and pagecount are passed to the server unchanged; keywords filters the list, and
	 * isrefresh controls both caching and the error fallback.
	 */
	public static void getSchoolList(final Context context, final int page,
			final int pagecount, final String keywords,
			final boolean isrefresh, final SchoolListListner listener) {
		geList(context, page, pagecount, keywords, isrefresh,
				new SchoolListListner() {

					@Override
					public void onFinish(ArrayList<SchoolModel> datas,
							boolean frompage0) {
						if (listener != null) {
							listener.onFinish(datas, frompage0);
						}
					}

					@Override
					public void onError(int errorcode, String msg) {
						// on refresh, fall back to the cached school list
						if (isrefresh) {
							ArrayList<SchoolModel> cm = SchoollistDbManager
									.getInstance().getCache();
							// An empty cache counts as a miss. Non-refresh requests never reach
							// this branch, so a failed page load always ends in onError.
							if (cm != null && cm.size() > 0) {
								try {
									if (listener != null) {
										listener.onFinish(cm, isrefresh);
									}
								} catch (Exception e) {
									if (listener != null) {
										listener.onError(GlabolConst.ERROR,
												msg);
									}
								}
							} else {
								if (listener != null) {
									listener.onError(GlabolConst.ERROR, msg);
								}
							}
						} else {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR, msg);
							}
						}
					}
				});
	}

	private static void geList(final Context context, final int page,
			final int pagecount, final String keywords,
			final boolean isrefresh, final SchoolListListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {

			@Override
			public void doSomething() {
				Map<String, Object> headerMap = ProtocolHead
						.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("page", page);
				rawParams.put("pagecount", pagecount);
				// keywords is added even when null or empty; its handling is left to HttpUtil and
				// the server.
				rawParams.put("keywords", keywords);

				String url = GlabolConst.SEVER_ROOT + action_ls;
				try {
					String data = HttpUtil.requestByPost(context, url,
							headerMap, rawParams);
					if (!isError(data, new BaseProtocol.HeadListener() {

						@Override
						public void onError(int errorcode, String msg) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR, msg);
							}
						}
					})) {
						try {
							if (listener != null) {
								ArrayList<SchoolModel> dps = SchoolModel
										.parseList(data);
								// A null result from parseList is treated as a server error, while
								// an empty list is passed on as a valid result.
								if (dps == null) {
									if (listener != null) {
										listener.onError(GlabolConst.ERROR,
												GlabolConst.ERROR_SERVERSTR_);
									}
								} else {
									// Only a non-empty refresh result replaces the cached list.
									// For example, a refresh that returns ten schools is saved, a
									// later page returning ten more is not, and a refresh
									// returning zero schools leaves the saved ten for the fallback
									// in getSchoolList.
									if (isrefresh && dps.size() > 0) {
										SchoollistDbManager.getInstance()
												.saveCache(dps);
									}
									listener.onFinish(dps, isrefresh);
								}
							}
						} catch (JSONException e) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}
						}
					}
				} catch (ConnectTimeoutException cte) {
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
				// The error path of DoNetAction becomes a network error; getSchoolList may still
				// answer it from the cache when isrefresh is set.
				if (listener != null) {
					listener.onError(GlabolConst.ERROR_NET,
							GlabolConst.ERROR_NETSTR_);
				}
			}
		});
	}
}
