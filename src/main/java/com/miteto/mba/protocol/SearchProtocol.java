/*
 * Runs four paged keyword searches against the server: teachers, organisations, success cases and
 * videos. Each public method wraps the same steps in a DoNetAction.LetsDoit callback: it builds
 * the protocol header from the Context, sends page, pagecount and keywords by POST to the server
 * root plus an action name, and checks the reply with the inherited isError. If that check passes,
 * it parses the reply into a model list. Every outcome is reported to the caller's listener,
 * either as onFinish with the list or as onError with a GlabolConst code and message. No state is
 * kept between calls.
 */
package com.miteto.mba.protocol;

import android.content.Context;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.model.CaseModel;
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
import org.json.JSONObject;

/**
 * Stateless holder of static search calls. The action constants below are appended to
 * GlabolConst.SEVER_ROOT to form each endpoint, and each nested listener interface receives one
 * search's results.
 */
public class SearchProtocol extends BaseProtocol {

	// 视频列表
	public static final String action_ls = "getVideoList";
	// 案例列表
	public static final String action_casels = "getSuccessedStudentList";
	// 机构列表
	public static final String action_dpls = "getOrgList";
    // 导师列表
    public static final String action_taecherls = "getTeacherList";

    /**
     * 获取导师列表
     */
    public static void serachTeacher(final Context context, final int page,
                                     final int pagecount, final String keywords,
                                     final boolean isrefresh,
                                     final SearchTeacherListListner listener) {
        // surfNet takes two callbacks. doSomething performs the request, and error is the branch
        // surfNet takes instead. Both report through the same listener, so callers get results
        // only through these callbacks.
        DoNetAction.surfNet(new DoNetAction.LetsDoit() {
            @Override
            public void doSomething() {
                // The header comes from the Context on every call. The parameter keys are the
                // field names the server reads, and the values are sent exactly as the caller
                // passed them, with no range check on page or pagecount.
                Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);
                Map<String, Object> rawParams = new HashMap<String, Object>();
                rawParams.put("page",page);
                rawParams.put("pagecount",pagecount);
                rawParams.put("keywords",keywords);
                try {
                    // The URL is SEVER_ROOT with the action name concatenated verbatim, so with
                    // action_taecherls the path ends in getTeacherList with no separator added
                    // here.
                    String result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT.concat(action_taecherls), headerMap, rawParams);
                    // Parsing happens only when isError says the reply is not an error. Otherwise
                    // nothing is parsed, and the caller hears only what the HeadListener below
                    // reports.
                    if (!isError(result, new HeadListener() {
                        @Override
                        public void onError(int code, String msg) {
                            // The server's own code and msg are dropped here and replaced with the
                            // generic ERROR and ERROR_SERVERSTR_. Callers therefore cannot tell a
                            // header-level refusal from a body that failed to parse.
                            if (listener != null) {
                                listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                            }
                        }
                    })) {
                        try {
                            // The reply is parsed only when someone is listening, so a null
                            // listener skips the parsing work entirely.
                            if (listener != null) {
                                // The teacher list is parsed from the whole response string by
                                // parseList1, unlike the video search, which extracts one field
                                // first.
                                ArrayList<TeacherModel> dps = TeacherModel.parseList1(result);
                                // A null list from the parser counts as a server error. A non-null
                                // empty list still goes to onFinish, so an empty search result is
                                // not an error.
                                if (dps == null) {
                                    //错误
                                    if (listener != null) {
                                        listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                                    }
                                } else {
                                    // isrefresh is handed back unchanged beside the list. This
                                    // method never reads it, so its meaning is left entirely to
                                    // the listener.
                                    if (listener != null)
                                        listener.onFinish(dps, isrefresh);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON in the body gives the same ERROR code and message as
                            // a header error.
                            if (listener != null) {
                                listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                            }
                        }
                    }

                } catch (ConnectTimeoutException e) {
                    // A connect timeout and a refused connection both map to ERROR_NET with
                    // ERROR_NETSTR_, separate from the ERROR code used for bad replies. Only these
                    // two exceptions are caught here.
                    if (listener != null) {
                        listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
                    }
                } catch (ConnectException e) {
                    if (listener != null) {
                        listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
                    }
                }
            }

            @Override
            public void error() {
                // The error branch reports the same network code as a failed connection, so the
                // listener cannot tell which of the two happened.
                if (listener != null) {
                    listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
                }
            }
        });
    }
	/**
	 * 获取机构列表
	 */
	public static void searchDp(final Context context, final int page,
                                final int pagecount, final String keywords,
                                final boolean isrefresh,
                                final SearchDpListListner listener) {
		// Same flow as the teacher search, but it posts to action_dpls and parses DepartModel
		// entries from the whole response string.
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {
			@Override
			public void doSomething() {
                Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);
                Map<String, Object> rawParams = new HashMap<String, Object>();
                rawParams.put("page",page);
                rawParams.put("pagecount",pagecount);
                rawParams.put("keywords",keywords);
				try {
					String result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT.concat(action_dpls), headerMap, rawParams);
					if (!isError(result, new HeadListener() {
						@Override
						public void onError(int code, String msg) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
							}
						}
					})) {
						try {
							if (listener != null) {
								// DepartModel.parseList gets the raw response text. A null result
								// or a JSONException both end in ERROR with ERROR_SERVERSTR_.
								ArrayList<DepartModel> dps = DepartModel.parseList(result);
								if (dps == null) {
									//错误
                                    if (listener != null) {
                                        listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                                    }
								} else {
                                    if (listener != null)
									    listener.onFinish(dps, isrefresh);
								}
							}
						} catch (JSONException e) {
                            if (listener != null) {
                                listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                            }
						}
					}

				} catch (ConnectTimeoutException e) {
                    if (listener != null) {
                        listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
                    }
				} catch (ConnectException e) {
                    if (listener != null) {
                        listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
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
     * 获取案例列表
     */
    public static void searchCases(final Context context, final int page,
                                   final int pagecount, final String keywords,
                                   final boolean isrefresh, final SearchCaseListListner listener) {
        // Same flow as the teacher search, but it posts to action_casels and parses CaseModel
        // entries.
        DoNetAction.surfNet(new DoNetAction.LetsDoit() {
            @Override
            public void doSomething() {
                Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);
                Map<String, Object> rawParams = new HashMap<String, Object>();
                rawParams.put("page",page);
                rawParams.put("pagecount",pagecount);
                rawParams.put("keywords",keywords);
                try {
                    String result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT.concat(action_casels), headerMap, rawParams);
                    if (!isError(result, new HeadListener() {
                        @Override
                        public void onError(int code, String msg) {
                            if (listener != null) {
                                listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                            }
                        }
                    })) {
                        try {
                            if (listener != null) {
                                // CaseModel.parseList parses the raw response text in the same
                                // way. Null means error, and an empty list is a normal finish.
                                ArrayList<CaseModel> dps = CaseModel.parseList(result);
                                if (dps == null) {
                                    //错误
                                    if (listener != null) {
                                        listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                                    }
                                } else {
                                    if (listener != null)
                                        listener.onFinish(dps, isrefresh);
                                }
                            }
                        } catch (JSONException e) {
                            if (listener != null) {
                                listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                            }
                        }
                    }

                } catch (ConnectTimeoutException e) {
                    if (listener != null) {
                        listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
                    }
                } catch (ConnectException e) {
                    if (listener != null) {
                        listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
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
	 * 获取视频列表信息
	 */
	public static void searchVideoList(final Context context, final int page,
                                       final int pagecount, final String keywords,
                                       final boolean isRefresh,
                                       final VideoSearchListListner listener) {
		// The video search differs from the other three in two ways: it sends extra fixed
		// parameters, and it forwards the server's own error message.
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {
			@Override
			public void doSomething() {
                Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);
                Map<String, Object> rawParams = new HashMap<String, Object>();
                rawParams.put("page",page);
                rawParams.put("pagecount",pagecount);
                // orgid and tearcherid are always sent as -1 here. Only page, pagecount and
                // keywords vary between calls.
                rawParams.put("orgid",-1);
                rawParams.put("tearcherid",-1);
                rawParams.put("keywords",keywords);
				try {
					String result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT.concat(action_ls), headerMap, rawParams);
					if (!isError(result, new HeadListener() {
						@Override
						public void onError(int code, String msg) {
							if (listener != null) {
								// Unlike the other searches, the message from the header check
								// reaches the listener as is, although the code is still replaced
								// with GlabolConst.ERROR.
								listener.onError(GlabolConst.ERROR, msg);
							}
						}
					})) {
						try {
							if (listener != null) {
								// Only the videolist field is parsed. If the field is missing or
								// is not an array, optJSONArray yields null for parseList. A reply
								// that is not a JSON object throws JSONException, which is
								// reported as a server error below.
								ArrayList<VideoModel> vs = VideoModel.parseList(new JSONObject(result).optJSONArray("videolist"));
								if (vs == null) {
									if (listener != null) {
										listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
									}
								} else {
									// No second null check is needed here, because this branch is
									// already inside the listener != null test.
									listener.onFinish(vs, isRefresh);
								}
							}
						} catch (JSONException e) {
							if (listener != null) {
								listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
							}
						}
					}

				} catch (ConnectTimeoutException e) {
					if (listener != null) {
						listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
					}
				} catch (ConnectException e) {
					if (listener != null) {
						listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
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
	 * Receives one video search's outcome: onFinish with the parsed list and the caller's refresh
	 * flag echoed back, or onError with ERROR or ERROR_NET and a message.
	 */
	public interface VideoSearchListListner {
		void onError(int code, String msg);
		void onFinish( ArrayList<VideoModel> vs, boolean isRefresh);
	}
	/**
	 * Receives a case search's outcome. vs holds CaseModel entries, never null when onFinish is
	 * called from this class.
	 */
	public interface SearchCaseListListner {
		void onError(int code, String msg);
		void onFinish( ArrayList<CaseModel> vs, boolean isRefresh);
	}

	/**
	 * Receives an organisation search's outcome. The list passed to onFinish is non-null, though
	 * it may be empty.
	 */
	public interface SearchDpListListner {
		void onError(int code, String msg);
		void onFinish( ArrayList<DepartModel> vs, boolean isRefresh);
	}

    /**
     * Receives a teacher search's outcome. Errors always use GlabolConst codes and strings, never
     * the server's own message.
     */
    public interface SearchTeacherListListner {
        void onError(int code, String msg);
        void onFinish( ArrayList<TeacherModel> vs, boolean isRefresh);
    }
}
