/*
 * Fetches news details and three kinds of news lists from the server over HTTP POST, and falls
 * back to the local caches when a request fails. Each public method wraps a private worker.
 * getNewsDt and the private getNewsList build the header and parameter maps, post to SEVER_ROOT
 * plus an action name, and run the reply through isError. They then parse it into NewsModel
 * objects and write them to NewsDtDbManager or NTSDbManager. The public wrappers intercept the
 * worker's onError and read the matching cache, so the key a worker saves under must equal the key
 * its wrapper reads.
 */
package com.miteto.mba.protocol;

import android.content.Context;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.NTSDbManager;
import com.miteto.mba.io.NewsDtDbManager;
import com.miteto.mba.model.NewsModel;
import com.miteto.mba.net.HttpUtil;
import com.miteto.mba.net.ProtocolHead;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/***********************************************************
 * <p>
 * 新闻接口
 * <p>
 * 其他类调用{@see getNewsList}实现接口调用
 * <p>
 */

public class NewsProtocol extends BaseProtocol {

    /**
     * Action names appended to GlabolConst.SEVER_ROOT to build the request URLs: action_list for
     * every list request, action_dt for a single detail.
     */
    public final static String action_list = "getNewsList", action_dt = "getNewInfo";

    /**
     * 获取新闻详细内容，请求失败时读取缓存
     *
     * @param context
     * @param id      新闻ID
     * @param listner 返回结果
     */
    public static void getNewsDtById(final Context context, final String id, final NewsDtListListner listner) {

        // Every failure from getNewsDt, whether network, server or parse, lands in the onError
        // below and is tried against the detail cache; a success is passed straight through.
        getNewsDt(context, id, new NewsDtListListner() {

            @Override
            public void onFinish(NewsModel cm) {
                if (listner != null) {
                    listner.onFinish(cm);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

                // The cache is keyed by the same id that is sent as "newid", and getNewsDt saves
                // each parsed detail there on success, so a detail seen once can be shown offline.
                // The incoming errorCode and errorMsg are not used.
                NewsModel ads = NewsDtDbManager.getInstance().getCache(id);

                if (ads != null) {
                    if (listner != null) {
                        listner.onFinish(ads);
                    }
                } else {
                    if (listner != null) {
                        // With no cached copy the caller always gets ERROR with the server
                        // message, even when the failure was a network one, because the original
                        // code is not forwarded.
                        listner.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                    }
                }
            }

        });

    }


    /**
     * 新闻详情接口，成功时写入缓存
     *
     * @param context
     * @param id      新闻ID
     * @param listner 返回结果
     */
    private static void getNewsDt(final Context context, final String id, final NewsDtListListner listner) {

        // The request is built and sent inside doSomething; the error() callback of surfNet is
        // reported to the listener as a network failure.
        DoNetAction.surfNet(new DoNetAction.LetsDoit() {

            @Override
            public void doSomething() {

                Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);

                Map<String, Object> rawParams = new HashMap<String, Object>();
                rawParams.put("newid", id);

                try {

                    // The URL is SEVER_ROOT followed by "getNewInfo"; a ConnectTimeoutException or
                    // ConnectException from this post is caught below and becomes ERROR_NET.
                    String result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT.concat(action_dt), headerMap,
                            rawParams);

                    // 处理服务端错误信息
                    if (isError(result, new HeadListener() {
                        // If isError returns true the method returns without parsing; server
                        // errors reach the caller as ERROR with the generic server message, and
                        // the code and message given here are dropped.
                        @Override
                        public void onError(int errorCode, String msg) {
                            if (listner != null) {
                                listner.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                            }
                        }
                    }))
                        return;

                    try {

                        // Parsing and caching happen only when a listener is present, so a call
                        // with a null listener sends the request but stores nothing.
                        if (listner != null) {

                            // The id is passed to the parser along with the response; a null model
                            // counts as a server error, and the return below keeps saveCache from
                            // ever receiving null.
                            NewsModel news = NewsModel.newInstance(result, id);
                            if (news == null) {
                                if (listner != null) {
                                    listner.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                                }
                                return;
                            }

                            // 缓存
                            NewsDtDbManager.getInstance().saveCache(news);
                            // 返回
                            listner.onFinish(news);

                        }

                    } catch (JSONException e) {

                        // Malformed JSON is reported the same way as a server-side error.
                        if (listner != null) {
                            listner.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                        }

                    }

                } catch (ConnectTimeoutException te) {// 网络异常

                    // Timeouts, refused connections and surfNet's error() all map to ERROR_NET
                    // with the network message.
                    if (listner != null) {
                        listner.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
                    }

                } catch (ConnectException e2) {

                    if (listner != null) {
                        listner.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
                    }

                }

            }

            @Override
            public void error() {
                if (listner != null) {
                    listner.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
                }
            }
        });

    }


    /**
     * 通知列表（type 3）
     *
     * @param context
     * @param isRefresh
     * @param page
     * @param pagecount
     * @param listner
     */
    public static void getNewsList(final Context context, final boolean isRefresh, final int page,
                                   final int pagecount, final NewsListListner listner) {
        // Notices use type NEWS with groupid -1, so no groupid is sent and the refresh is cached
        // under (NEWS, -1). The fallback lookup below must use that same pair. The keyword is
        // always empty.
        getNewsList(context, isRefresh, page, pagecount, -1, NewsModel.NEWS, "",
                new NewsListListner() {

                    @Override
                    public void onFinish(ArrayList<NewsModel> nmList, int type) {
                        if (listner != null) {
                            listner.onFinish(nmList, type);
                        }
                    }

                    @Override
                    public void onError(boolean isFresh, int errorCode, String errorMsg) {
                        // isFresh echoes the isRefresh flag given to the worker. Only a failed
                        // refresh falls back to the cache. A failed later page passes its message
                        // on with the code forced to ERROR, so a network failure on page 2 arrives
                        // as ERROR, not ERROR_NET.
                        if (!isFresh) {
                            if (listner != null) {
                                listner.onError(isFresh, GlabolConst.ERROR, errorMsg);
                            }
                        } else {
                            ArrayList<NewsModel> nms = NTSDbManager.getInstance()
                                    .getCacheByTypeAndGroupId(NewsModel.NEWS, -1);
                            // A missing or empty cache counts as no fallback and yields ERROR with
                            // the server message; a cache hit is returned with type NEWS, just as
                            // a live result would be.
                            if (nms != null && nms.size() > 0) {
                                if (listner != null) {
                                    listner.onFinish(nms, NewsModel.NEWS);
                                }
                            } else {
                                if (listner != null) {
                                    listner.onError(isFresh, GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                                }
                            }

                        }

                    }

                });

    }

    /**
     * 技术统计列表（type 1）
     *
     * @param context
     * @param isRefresh
     * @param page
     * @param pagecount
     * @param groupid   组别id
     * @param listner
     */
    public static void getStuffList(final Context context, final boolean isRefresh, final int page,
                                    final int pagecount, final int groupid, final NewsListListner listner) {
        // This follows the same pattern with type STUFF. The fallback must look up the same
        // groupid that was sent, because the refresh was saved under (STUFF, groupid).
        getNewsList(context, isRefresh, page, pagecount, groupid, NewsModel.STUFF, "", new NewsListListner() {

            @Override
            public void onFinish(ArrayList<NewsModel> nmList, int type) {
                if (listner != null) {
                    listner.onFinish(nmList, type);
                }
            }

            @Override
            public void onError(boolean isFresh, int errorCode, String errorMsg) {
                // This is the same split as in getNewsList: isFresh false passes the error on as
                // ERROR, and isFresh true reads the cache. Example: getStuffList(ctx, true, 1, 20,
                // 5, l) saves its result under (STUFF, 5). If the next refresh times out, the
                // worker calls onError(true, ERROR_NET, ...), and this branch returns the rows
                // saved under (STUFF, 5).
                if (!isFresh) {
                    if (listner != null) {
                        listner.onError(isFresh, GlabolConst.ERROR, errorMsg);
                    }
                } else {
                    ArrayList<NewsModel> nms = NTSDbManager.getInstance()
                            .getCacheByTypeAndGroupId(NewsModel.STUFF, groupid);
                    if (nms != null && nms.size() > 0) {
                        if (listner != null) {
                            listner.onFinish(nms, NewsModel.STUFF);
                        }
                    } else {
                        if (listner != null) {
                            listner.onError(isFresh, GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                        }
                    }
                }
            }

        });

    }

    /**
     * 新闻简报（type 2）
     *
     * @param context
     * @param isRefresh
     * @param page
     * @param pagecount
     * @param groupid   组别id
     * @param listner
     */
    public static void getIntervalList(final Context context, final boolean isRefresh, final int page,
                                       final int pagecount, final int groupid, final NewsListListner listner) {
        // This follows the same pattern with type INTERVAL, cached and looked up under
        // (INTERVAL, groupid).
        getNewsList(context, isRefresh, page, pagecount, groupid, NewsModel.INTERVAL, "", new NewsListListner() {

            @Override
            public void onFinish(ArrayList<NewsModel> nmList, int type) {
                if (listner != null) {
                    listner.onFinish(nmList, type);
                }
            }

            @Override
            public void onError(boolean isFresh, int errorCode, String errorMsg) {
                if (!isFresh) {
                    if (listner != null) {
                        listner.onError(isFresh, GlabolConst.ERROR, errorMsg);
                    }
                } else {
                    // Reads the rows saved by the last successful INTERVAL refresh for this
                    // groupid; a list is returned only when it has at least one item.
                    ArrayList<NewsModel> nms = NTSDbManager.getInstance()
                            .getCacheByTypeAndGroupId(NewsModel.INTERVAL, groupid);
                    if (nms != null && nms.size() > 0) {
                        if (listner != null) {
                            listner.onFinish(nms, NewsModel.INTERVAL);
                        }
                    } else {
                        if (listner != null) {
                            listner.onError(isFresh, GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                        }
                    }
                }
            }

        });

    }

    /**
     * 获取新闻列表信息
     *
     * @param context
     * @param isRefresh     是否标记结果是否需要缓存
     * @param page
     * @param pagecount
     * @param groupid       组别id，-1 时不传
     * @param type          新闻列表的分类
     * @param key           搜索关键字
     * @param listner
     */
    private static void getNewsList(final Context context, final boolean isRefresh, final int page, final int pagecount,
                                    final int groupid, final int type, final String key, final NewsListListner listner) {

        // Shared worker for all three list types. Every onError it makes carries isRefresh as its
        // first argument, which is what the wrappers test to decide on a cache fallback.
        DoNetAction.surfNet(new DoNetAction.LetsDoit() {

            @Override
            public void doSomething() {

                Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);

                Map<String, Object> rawParams = new HashMap<String, Object>();
                rawParams.put("page", page);
                rawParams.put("pagecount", pagecount);
                // -1 means no group: the groupid key is left out of the request, though -1 is
                // still passed to the parser and used as the cache key.
                if (-1 != groupid)
                    rawParams.put("groupid", groupid);
                rawParams.put("type", type);
                // keywords is always sent, even when empty; every wrapper in this class passes an
                // empty string.
                rawParams.put("keywords", key);

                try {

                    String result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT.concat(action_list),
                            headerMap, rawParams);

                    // 处理服务端错误信息
                    if (isError(result, new HeadListener() {
                        @Override
                        public void onError(int errorCode, String msg) {
                            if (listner != null) {
                                listner.onError(isRefresh, GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                            }
                        }
                    }))
                        return;

                    try {

                        if (listner != null) {

                            // type and groupid go to the parser along with the response, and a
                            // null list is a server error. Only when isRefresh is true is the list
                            // written to NTSDbManager under (type, groupid), before onFinish, so
                            // refresh results are the only ones ever written there.
                            ArrayList<NewsModel> nmList = NewsModel.parseList2(result, type, groupid);
                            if (nmList == null) {
                                if (listner != null) {
                                    listner.onError(isRefresh, GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                                }
                                return;
                            }

                            // 缓存。只缓存刷新的新闻列表
                            if (isRefresh)
                                NTSDbManager.getInstance().saveCache(nmList, type, groupid);

                            // type echoes the requested type, matching the value a wrapper passes
                            // along with cached rows.
                            listner.onFinish(nmList, type);

                        }

                    } catch (JSONException e) {

                        if (listner != null) {
                            listner.onError(isRefresh, GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                        }

                    }

                } catch (ConnectTimeoutException te) {// 网络异常

                    if (listner != null) {
                        listner.onError(isRefresh, GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
                    }

                } catch (ConnectException e2) {

                    if (listner != null) {
                        listner.onError(isRefresh, GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
                    }

                }

            }

            @Override
            public void error() {
                if (listner != null) {
                    // The surfNet error path also carries isRefresh, so a failed refresh can still
                    // be served from the cache.
                    listner.onError(isRefresh, GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
                }
            }
        });
    }


    /**
     * Callback for list requests: isFresh tells whether the failed call was a refresh, and type
     * names the list the items belong to.
     */
    public interface NewsListListner {
        void onError(boolean isFresh, int errorCode, String errorMsg);

        void onFinish(ArrayList<NewsModel> nmList, int type);
    }


    /**
     * Callback for a single news detail, used both for the live result and for the cached
     * fallback.
     */
    public interface NewsDtListListner {
        void onError(int errorCode, String errorMsg);

        void onFinish(NewsModel nm);
    }

}
