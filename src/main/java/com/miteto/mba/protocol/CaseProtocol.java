/*
 * Fetches the case list and single case details from the server, delivering results through
 * listener callbacks. Each public method wraps a private network method, and its inner listener
 * falls back to a locally cached copy when the request fails. The private methods run inside
 * DoNetAction.surfNet, post to GlabolConst.SEVER_ROOT plus an action name, and reject bad replies
 * with BaseProtocol.isError before parsing. Successful results are written to CaselistDbManager or
 * CaseDtDbManager, which is what makes the later fallback possible.
 */
package com.miteto.mba.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.CaseDtDbManager;
import com.miteto.mba.io.CaselistDbManager;
import com.miteto.mba.model.CaseModel;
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

public class CaseProtocol extends BaseProtocol {

	public final static String action_ls = "getSuccessedStudentList";

	/**
	 * The keywords argument is accepted but not put into the request parameters of geList.
	 */
	public static void getCaseList(final Context context, final int page,
			final int pagecount, final String keywords,
			final boolean isrefresh, final CaseListListner listener) {

		CaseProtocol.geList(context, page, pagecount, keywords, isrefresh,
				new CaseListListner() {

					@Override
					public void onFinish(ArrayList<CaseModel> dps,
							boolean isrefresh) {

						if (listener != null) {

							listener.onFinish(dps, isrefresh);
						}

					}

					// On a refresh failure the last cached list is shown instead, so the user
					// still sees data offline; a failure while paging (isrefresh false) cannot
					// fall back and is always reported with GlabolConst.ERROR, replacing the inner
					// error code.
					@Override
					public void onError(int errorCode, String errorMsg) {

						if (isrefresh) {
							ArrayList<CaseModel> cm = CaselistDbManager
									.getInstance().getCache();

							if (cm != null && cm.size() > 0) {

								// If the caller's onFinish throws while handling the cached list,
								// the failure is turned into an onError with the original message.
								try {

									if (listener != null) {

										listener.onFinish(cm, isrefresh);
									}

								} catch (Exception e) {
									if (listener != null) {
										listener.onError(GlabolConst.ERROR,
												errorMsg);
									}
								}

							} else {

								if (listener != null) {
									listener
											.onError(GlabolConst.ERROR, errorMsg);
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

	/**
	 * Runs one paged list request; every outcome ends in exactly one onFinish or onError on the
	 * listener, except when the listener is null.
	 */
	private static void geList(final Context context, final int page,
			final int pagecount, final String keywords,
			final boolean isrefresh, final CaseListListner listener) {

		DoNetAction.surfNet(new DoNetAction.LetsDoit() {

			@Override
			public void doSomething() {

				Map<String, Object> headerMap = ProtocolHead
						.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("page", page);
				rawParams.put("pagecount", pagecount);

				try {

					String result = HttpUtil.requestByPost(
							context,
							GlabolConst.SEVER_ROOT + CaseProtocol.action_ls,
							headerMap, rawParams);

					// Any head failure is reported as a generic server error; the server's own
					// message from isError is dropped here, unlike CommentsProtocol, which
					// forwards it.
					if (isError(result, new HeadListener() {

						@Override
						public void onError(int errorCode, String errorMsg) {

							if (listener != null) {
								listener.onError(GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}
						}

					})) {

						return;
					}

					if (listener != null) {

						try {

							ArrayList<CaseModel> dps = CaseModel
									.parseList(result);

							// A null parse result counts as a bad reply rather than an empty page.
							if (dps == null) {

								if (listener != null) {
									listener.onError(GlabolConst.ERROR,
											GlabolConst.ERROR_SERVERSTR_);
								}
								return;
							}

							// Only refreshed first pages are cached, and only when non-empty, so a
							// refresh returning zero items keeps the previous cache while onFinish
							// still receives the empty list.
							if (isrefresh) {

								if (dps != null && dps.size() > 0) {

									CaselistDbManager.getInstance().saveCache(
											dps);
								}
							}

							listener.onFinish(dps, isrefresh);

						} catch (JSONException e) {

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

			// Called by DoNetAction instead of doSomething and reported the same way as a
			// connection failure.
			@Override
			public void error() {
				if (listener != null) {
					listener.onError(GlabolConst.ERROR_NET,
							GlabolConst.ERROR_NETSTR_);
				}
			}

		});

	}

	public static void getCaseDtById(final Context context, final String id,

	final CaseProtocol.CaseDtListListner listener)

	{

		CaseProtocol.getCaseDt(
				context, id, new CaseDtListListner() {

					@Override
					public void onFinish(CaseModel ads,
							ArrayList<VideoModel> videoList) {

						if (listener != null) {

							listener.onFinish(ads, videoList);
						}
					}

					// Falls back to the cached case for this id; a cached case is delivered even
					// if its video list cannot be parsed, in which case videoList is null.
					@Override
					public void onError(int errorCode, String errorMsg) {

						CaseModel ads = CaseDtDbManager.getInstance().getCache(
								id);
						if (ads != null) {

							ArrayList<VideoModel> videoList = null;

							if (!TextUtils.isEmpty(ads.relativedVideoList)) {

								JSONArray jvl;
								try {
									jvl = new JSONArray(ads.relativedVideoList);
									videoList = VideoModel.parseList(jvl);
								} catch (JSONException e) {
								}

							}

							if (listener != null) {

								listener.onFinish(ads, videoList);
							}

						} else {

							if (listener != null) {
								listener.onError(GlabolConst.ERROR, errorMsg);
							}

						}

					}
				}

		);

	}

	public static final String action_dt = "getExerciseInfo";

	/**
	 * Posts exerciseid to the getExerciseInfo action, builds a CaseModel from the reply and
	 * extracts its related videos.
	 */
	private static void getCaseDt(final Context context,
			final String exerciseid, final CaseDtListListner listener) {

		DoNetAction.surfNet(new DoNetAction.LetsDoit() {

			@Override
			public void doSomething() {

				Map<String, Object> headerMap = ProtocolHead
						.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("exerciseid", exerciseid);

				try {

					String result = HttpUtil.requestByPost(
							context,
							GlabolConst.SEVER_ROOT + CaseProtocol.action_dt,
							headerMap, rawParams);

					if (isError(result, new HeadListener() {

						@Override
						public void onError(int errorCode, String errorMsg) {

							if (listener != null) {
								listener.onError(GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}
						}

					})) {

						return;
					}

					if (listener != null) {
						try {
							CaseModel commentsDomain = CaseModel.newInstance(
									result, exerciseid);

							if (commentsDomain == null) {

								if (listener != null) {
									listener.onError(GlabolConst.ERROR,
											GlabolConst.ERROR_SERVERSTR_);
								}

								return;
							}

							ArrayList<VideoModel> videoList = null;

							// An empty or malformed relativedVideoList leaves videoList null
							// rather than failing the whole request.
							if (!TextUtils
									.isEmpty(commentsDomain.relativedVideoList)) {
								try {
									JSONArray jvl = new JSONArray(
											commentsDomain.relativedVideoList);
									videoList = VideoModel.parseList(jvl);
								} catch (JSONException e) {
								}

							}

							// Saved before onFinish so getCaseDtById can read this case back from
							// CaseDtDbManager by id when a later request fails.
							CaseDtDbManager.getInstance().saveCache(
									commentsDomain);
							listener.onFinish(commentsDomain, videoList);

						} catch (JSONException e) {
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
	 * videoList may be null when the case has no parseable related videos, both for fresh and
	 * cached results.
	 */
	public interface CaseDtListListner {

		void onFinish(CaseModel ads, ArrayList<VideoModel> videoList);

		void onError(int errorCode, String errorMsg);

	}

	/**
	 * isrefresh echoes the flag passed to getCaseList so the receiver can tell a replaced list
	 * from an appended page.
	 */
	public interface CaseListListner {

		void onFinish(ArrayList<CaseModel> comments, boolean isrefresh);

		void onError(int errorCode, String errorMsg);

	}
}
