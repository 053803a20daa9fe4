/*
 * Fetches department list pages and single department details from the server, and falls back to
 * local caches when a fetch fails. Each public method wraps a private worker that posts the
 * request on a background thread through DoNetAction.surfNet, parses the reply, saves it to a
 * DbManager cache and calls the inner listener. The public wrapper forwards successes or, on
 * error, tries the cache. All listener calls therefore arrive on that background thread.
 */
package com.miteto.mba.protocol;

import android.content.Context;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.DpdtDtDbManager;
import com.miteto.mba.io.DplistDbManager;
import com.miteto.mba.model.DepartModel;
import com.miteto.mba.model.TeacherModel;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.net.HttpUtil;
import com.miteto.mba.net.ProtocolHead;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class DepartProtocol extends BaseProtocol {
	/**
	 * Endpoint names appended to GlabolConst.SEVER_ROOT to form the POST URLs for the detail and
	 * list requests.
	 */
	public static final String action_dt = "getOrgInfo";
	public static final String action_ls = "getOrgList";

	// 院系详情
	public static void getDpDtById(final Context context, final String id,
			final DpdtDtListListner listener) {

		// Every failure from getDpDt, network or parse, lands in onError below, which reports
		// ERROR with ERROR_SERVERSTR_ unless a cached detail for this id can be used.
		getDpDt(context, id, new DpdtDtListListner() {

			@Override
			public void onFinish(DepartModel cm,
					ArrayList<TeacherModel> teachers, ArrayList<VideoModel> videos) {
				if (listener != null) {
					listener.onFinish(cm, teachers, videos);
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				// Fall back to the cached detail when the request fails
				DepartModel cm = DpdtDtDbManager.getInstance().getCache(
						id);
				// The teacher and video lists are re-parsed from the cached model's stored fields,
				// so a cache entry that fails to parse reports an error instead of partial data.
				if (cm != null && listener != null) {
					try {
						ArrayList<TeacherModel> teachers = TeacherModel
								.parseList(cm.teacherList);
						ArrayList<VideoModel> videos = VideoModel
								.parseList(cm.videoList);
						listener.onFinish(cm, teachers, videos);
					} catch (Exception e) {
						if (listener != null) {
							listener.onError(GlabolConst.ERROR,
									GlabolConst.ERROR_SERVERSTR_);
						}
					}

				} else {
					if (listener != null) {
						listener.onError(GlabolConst.ERROR,
								GlabolConst.ERROR_SERVERSTR_);
					}
				}

			}

		});

	}

	/**
	 * Worker for getDpDtById: posts orgid and, on a good reply, builds the model, parses its
	 * teacher and video lists and saves the model before calling onFinish.
	 */
	private static void getDpDt(final Context context, final String id,
			final DpdtDtListListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {

			@Override
			public void doSomething() {
				Map<String, Object> headerMap = ProtocolHead
						.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("orgid", id);

				String result;
				try {
					result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT
							+ action_dt, headerMap, rawParams);
					// Parsing runs only when isError returns false; the head listener reports a
					// header error as ERROR with the generic server message.
					if (!isError(result, new BaseProtocol.HeadListener() {

						@Override
						public void onError(int errorCode, String msg) {
							if (listener != null) {
								listener.onError(
										GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}
						}
					})) {
						try {
							if (listener != null) {
								DepartModel cm = DepartModel
										.newInstance4Dt(result,
												id);
								// A null model from newInstance4Dt counts as a server error, and
								// nothing is cached.
								if (cm == null) {

									if (listener != null) {
										listener.onError(
												GlabolConst.ERROR,
												GlabolConst.ERROR_SERVERSTR_);
									}
								} else {
									ArrayList<TeacherModel> teachers = TeacherModel
											.parseList(cm.teacherList);
									ArrayList<VideoModel> videos = VideoModel
											.parseList(cm.videoList);
									DpdtDtDbManager
											.getInstance()
											.saveCache(cm);
									listener.onFinish(cm, teachers, videos);
								}
							}
						} catch (JSONException e) {
							if (listener != null) {
								listener.onError(
										GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}
						}

					}

				} catch (ConnectTimeoutException e1) {
					// Timeouts and refused connections map to ERROR_NET. Any other exception
					// escapes doSomething and surfNet routes it to error() below, which also
					// reports ERROR_NET. That includes an exception thrown by listener.onFinish.
					if (listener != null) {
						listener.onError(
								GlabolConst.ERROR_NET,
								GlabolConst.ERROR_NETSTR_);
					}

				} catch (ConnectException e2) {
					if (listener != null) {
						listener.onError(
								GlabolConst.ERROR_NET,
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
	 * A failed refresh falls back to the cached list, and a failed later page reports the error.
	 * In both cases the code passed on is ERROR with the inner message kept, so a timeout arrives
	 * as ERROR plus ERROR_NETSTR_.
	 */
	public static void getDpList(final Context context, final int page,
			final int pagecount, final String keywords,
			final boolean isrefresh, final DpListListner listener) {

		geList(context, page, pagecount, keywords, isrefresh,
				new DpListListner() {

					@Override
					public void onFinish(ArrayList<DepartModel> dps,
							boolean isrefresh) {
						if (listener != null) {
							listener.onFinish(
									dps, isrefresh);
						}
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						// Only a refresh reads the cache, since only refreshed lists are saved to
						// it; a null or empty cache reports the original message.
						if (isrefresh) {
							ArrayList<DepartModel> cm = DplistDbManager
									.getInstance().getCache();
							if (cm != null && cm.size() > 0) {

								// This catch only sees exceptions thrown by the caller's own
								// onFinish, and turns them into an onError call.
								try {
									if (listener != null) {
										listener.onFinish(
												cm,
												isrefresh);
									}

								} catch (Exception e) {
									if (listener != null) {
										listener.onError(
												GlabolConst.ERROR,
												errorMsg);
									}

								}

							} else {
								if (listener != null) {
									listener.onError(
											GlabolConst.ERROR,
											errorMsg);
								}
							}
						} else {
							if (listener != null) {
								listener.onError(
										GlabolConst.ERROR,
										errorMsg);
							}
						}

					}

				});

	}

	private static void geList(final Context context, final int page,
			final int pagecount, final String keywords,
			final boolean isrefresh, final DpListListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {

			@Override
			public void doSomething() {
				Map<String, Object> headerMap = ProtocolHead
						.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("page", page);
				rawParams.put("pagecount", pagecount);
				rawParams.put("keywords", keywords);

				String result;
				try {
					result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT
							+ action_ls, headerMap, rawParams);
					if (!isError(result, new BaseProtocol.HeadListener() {

						@Override
						public void onError(int errorCode, String msg) {
							if (listener != null) {
								listener.onError(
										GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}
						}
					})) {
						try {
							if (listener != null) {
								ArrayList<DepartModel> dps = DepartModel
										.parseList(result);
								// Only null counts as failure; an empty list is delivered and, on
								// refresh, written to the cache.
								if (dps == null) {

									if (listener != null) {
										listener.onError(
												GlabolConst.ERROR,
												GlabolConst.ERROR_SERVERSTR_);
									}
								} else {
									// Only a refresh overwrites the list cache, so later pages
									// never replace it.
									if (isrefresh) {
										DplistDbManager
												.getInstance()
												.saveCache(dps);
									}
									listener.onFinish(dps, isrefresh);
								}
							}
						} catch (JSONException e) {
							if (listener != null) {
								listener.onError(
										GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}
						}

					}

				} catch (ConnectTimeoutException e1) {
					if (listener != null) {
						listener.onError(
								GlabolConst.ERROR_NET,
								GlabolConst.ERROR_NETSTR_);
					}

				} catch (ConnectException e2) {
					if (listener != null) {
						listener.onError(
								GlabolConst.ERROR_NET,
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
	 * isrefresh echoes the flag given to getDpList, including when the list comes from the cache.
	 */
	public interface DpListListner {

		void onFinish(ArrayList<DepartModel> dps, boolean isrefresh);

		void onError(int errorCode, String errorMsg);
	}

	/**
	 * Receives one department plus the teacher and video lists parsed from it.
	 */
	public interface DpdtDtListListner {
		void onFinish(DepartModel cm, ArrayList<TeacherModel> teachers,
				ArrayList<VideoModel> videos);

		void onError(int errorCode, String errorMsg);
	}
}
