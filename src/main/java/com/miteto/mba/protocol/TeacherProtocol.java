/*
 * Fetches one teacher's details and a paged teacher list from the server, using the same
 * head-plus-parameters POST and listener callbacks as the other protocol classes. Successful
 * fetches are written to local caches, TeaDtDbManager for a teacher and TeacherlistDbManager for
 * the list, and the public wrappers read those caches back when the request fails. The detail path
 * tries its cache on every error, while the list path uses its cache only for a refresh, so a
 * failed later page never falls back to stored data.
 */
package com.miteto.mba.protocol;

import android.content.Context;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.TeaDtDbManager;
import com.miteto.mba.io.TeacherlistDbManager;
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

public class TeacherProtocol extends BaseProtocol {

	public static final String action_dt = "getTeacherInfo";
	public static final String action_ls = "getTeacherList";

	public interface TeachDtListListner {
		public void onFinish(TeacherModel tm, ArrayList<VideoModel> videodps);

		public void onError(int errorCode, String errorMsg);
	}

	public static void getTeachDtById(final Context context, final String id,
			final TeachDtListListner listener) {
		getTeaDt(context, id, new TeachDtListListner() {
			@Override
			public void onFinish(TeacherModel tm,
					ArrayList<VideoModel> videodps) {
				if (listener != null) {
					listener.onFinish(tm, videodps);
				}
			}

			// The incoming code and message are ignored; a cached model found by id is delivered
			// through onFinish as if fresh, with its videos re-parsed from the stored videoList,
			// and a cache miss or failed re-parse gives ERROR with ERROR_SERVERSTR_.
			@Override
			public void onError(int errorCode, String errorMsg) {
				// fall back to the cached teacher details
				TeacherModel cm = TeaDtDbManager.getInstance().getCache(id);
				if (cm != null) {
					if (listener != null) {
						// The catch covers any Exception, so one thrown from the caller's own
						// onFinish also ends in an onError call after onFinish has started.
						try {
							ArrayList<VideoModel> videodps = VideoModel
									.parseList(cm.videoList);
							listener.onFinish(cm, videodps);
						} catch (Exception e) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
							}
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

	private static void getTeaDt(final Context context, final String id,
			final TeachDtListListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {
			public void doSomething() {
				Map<String, Object> map = ProtocolHead.GetProtocolHead(context);
				Map<String, Object> map1 = new HashMap<String, Object>();
				// The id is sent as "teacherid" and is also passed with the response to
				// TeacherModel.newInstance.
				map1.put("teacherid", id);
				try {
					String responce = HttpUtil.requestByPost(context,
							GlabolConst.SEVER_ROOT.concat(action_dt), map, map1);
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
							TeacherModel cm = TeacherModel.newInstance(
									responce, id);
							if (cm == null) {
								if (listener != null) {
									listener.onError(GlabolConst.ERROR,
											GlabolConst.ERROR_SERVERSTR_);
								}

							} else {
								// Videos are parsed before the cache write, so if parseList
								// throws, saveCache is not reached and the stored copy stays as it
								// was.
								ArrayList<VideoModel> videodps = VideoModel
										.parseList(cm.videoList);
								TeaDtDbManager.getInstance().saveCache(cm);
								listener.onFinish(cm, videodps);
							}
						}
					} catch (JSONException e) {
						if (listener != null) {
							listener.onError(GlabolConst.ERROR,
									GlabolConst.ERROR_SERVERSTR_);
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

	public interface TeacherListListner {
		public void onFinish(ArrayList<TeacherModel> dps, boolean isrefresh);

		public void onError(int errorCode, String errorMsg);
	}

	/**
	 * page and pagecount select the slice and keywords filters it; isrefresh is echoed back
	 * unchanged through onFinish and also decides whether the list cache is written and read.
	 */
	public static void getTeacherList(final Context context, final int page,
			final int pagecount, final String keywords,
			final boolean isrefresh, final TeacherListListner listener) {
		geList(context, page, pagecount, keywords, isrefresh,
				new TeacherListListner() {
					@Override
					public void onFinish(ArrayList<TeacherModel> dps,
							boolean isrefresh) {
						if (listener != null) {
							listener.onFinish(dps, isrefresh);
						}
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						// Only a refresh may fall back to the cached list, and only when it holds
						// at least one teacher. Unlike the other wrappers this one keeps the
						// incoming errorMsg, so a connect timeout reaches the caller as ERROR with
						// ERROR_NETSTR_.
						if (isrefresh) {
							ArrayList<TeacherModel> cm = TeacherlistDbManager
									.getInstance().getCache();
							if (cm != null && cm.size() > 0) {
								if (listener != null) {
									// An exception thrown by the caller's onFinish while showing
									// cached data is turned into an onError call.
									try {
										listener.onFinish(cm, isrefresh);
									} catch (Exception e) {
										if (listener != null) {
											listener.onError(GlabolConst.ERROR,
													errorMsg);
										}
									}
								}
							} else {
								if (listener != null) {
									listener.onError(GlabolConst.ERROR,
											errorMsg);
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

	private static void geList(final Context context, final int page,
			final int pagecount, final String keywords,
			final boolean isrefresh, final TeacherListListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {
			public void doSomething() {
				Map<String, Object> map = ProtocolHead.GetProtocolHead(context);
				Map<String, Object> map1 = new HashMap<String, Object>();
				// page and pagecount go into the body map as boxed Integer values beside the
				// keywords string; HttpUtil.requestByPost decides how they are encoded.
				map1.put("page", page);
				map1.put("pagecount", pagecount);
				map1.put("keywords", keywords);

				try {
					String responce = HttpUtil.requestByPost(context,
							GlabolConst.SEVER_ROOT.concat(action_ls), map, map1);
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
							ArrayList<TeacherModel> dps = TeacherModel
									.parseList1(responce);
							// A null list is reported as a server error, while an empty list
							// counts as success and is passed on.
							if (dps == null) {
								if (listener != null) {
									listener.onError(GlabolConst.ERROR,
											GlabolConst.ERROR_SERVERSTR_);
								}

							} else {
								// Only a refresh with a non-empty result replaces the cached list;
								// a refresh that returns zero teachers reaches the caller as an
								// empty list but leaves the earlier cache for a later fallback.
								if (isrefresh) {
									if (dps.size() > 0) {
										TeacherlistDbManager.getInstance()
												.saveCache(dps);
									}
								}

								if (listener != null) {
									listener.onFinish(dps, isrefresh);
								}
							}
						}
					} catch (JSONException e) {
						if (listener != null) {
							listener.onError(GlabolConst.ERROR,
									GlabolConst.ERROR_SERVERSTR_);
						}
					}

				} catch (ConnectTimeoutException e1) {
					// Network failures here reach getTeacherList's onError carrying ERROR_NETSTR_,
					// which it forwards as the message.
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

			// error() reports the same network failure, so a refresh can still fall back to the
			// cached list when surfNet reports an error instead of running doSomething.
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
