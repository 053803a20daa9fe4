/*
 * Fetches an exercise list for a group id and reports it through WriListListner, with getAllList
 * and getEngList as public wrappers for groups 43 and 44. getList posts the page, group and
 * keywords to action_list inside DoNetAction.surfNet and parses the reply. It then marks entries
 * whose PDF already exists under GlabolConst.PDF_PATH as downloaded, caches refresh pages by group
 * and reports the list. The wrappers forward successes and, on a failed refresh, replay that
 * group's cache. A failed later page is passed on as an error.
 */
package com.miteto.mba.protocol;

import android.content.Context;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.WriteDbManager;
import com.miteto.mba.model.WritexamModel;
import com.miteto.mba.net.HttpUtil;
import com.miteto.mba.net.ProtocolHead;
import com.miteto.mba.util.SystemUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 习题集协议类
 */
public class WriteExasProtocol extends BaseProtocol{
	
	/**
	 * Action name appended to GlabolConst.SEVER_ROOT for every list request.
	 */
	final public static String action_list = "getExerciseList";
	
	
	
	/**
	 * Requests groupid 43. On a failed refresh it falls back to the rows cached under 43.
	 */
	public static void getAllList(Context context,final boolean isRefresh,int page,int pagecount,final WriListListner listener){
		// Network results are reported with type 43, while cached results below carry type 1, so
		// type tells fresh data apart from cached data.
		getList(context, isRefresh, page, pagecount, 43, "", new WriListListner() {
			
			@Override
			public void onFinish(ArrayList<WritexamModel> nmList,int type,boolean isRefresh) {
				if (listener!=null) {
					listener.onFinish(nmList,type,isRefresh);
				}
			}
			
			@Override
			public void onError(boolean isFresh,int errorCode, String errorMsg) {
				// isFresh is the isRefresh value that getList echoes back. A non-refresh error is
				// forwarded with ERROR and the original message without consulting the cache.
				if (!isFresh) {
					if (listener!=null) {
						listener.onError(isFresh,GlabolConst.ERROR,errorMsg);
					}
				}else {
					ArrayList<WritexamModel> nms = WriteDbManager.getInstance().getCacheByType(43);
					if (nms!=null&&nms.size()>0) {
						if (listener!=null) {
							listener.onFinish(nms,1,isRefresh);
						}
					}else {
						if (listener!=null) {
							listener.onError(isFresh,GlabolConst.ERROR,GlabolConst.ERROR_SERVERSTR_);
						}
					}
				}
			}
		});
		
	}
	
	
	public static void getEngList(Context context,final boolean isRefresh,int page,int pagecount,final WriListListner listener){
		// Same flow as getAllList with groupid 44 and its cache. Cached results are still
		// reported with type 1.
		getList(context, isRefresh, page, pagecount, 44, "", new WriListListner() {
			
			@Override
			public void onFinish(ArrayList<WritexamModel> nmList,int type,boolean isRefresh) {
				if (listener!=null) {
					listener.onFinish(nmList,type,isRefresh);
				}
			}
			
			@Override
			public void onError(boolean isFresh,int errorCode, String errorMsg) {
				if (!isFresh) {
					if (listener!=null) {
						listener.onError(isFresh,GlabolConst.ERROR,errorMsg);
					}
				}else {
					ArrayList<WritexamModel> nms = WriteDbManager.getInstance().getCacheByType(44);
					if (nms!=null&&nms.size()>0) {
						if (listener!=null) {
							listener.onFinish(nms,1,isRefresh);
						}
					}else {
						if (listener!=null) {
							listener.onError(isFresh,GlabolConst.ERROR,GlabolConst.ERROR_SERVERSTR_);
						}
					}
				}
			}
		});
		
	}
	
	
	/**
	 * type is sent as groupid, and it is also the cache key and the type reported on success.
	 * keywords is an empty string from both wrappers shown.
	 */
	private static void getList(final Context context,final boolean isRefresh,final int page,final int pagecount, final int type,final String keywords, final WriListListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {
			
			@Override
			public void doSomething() {
				
				Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("page",page);
				rawParams.put("pagecount", pagecount);
				rawParams.put("groupid", type);
				rawParams.put("keywords", keywords);
				try {
					String result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT+action_list, headerMap, rawParams);
					// Server-side errors reach the listener as ERROR with ERROR_SERVERSTR_ and the
					// request's refresh flag; the server's message is not passed on.
					boolean wheEr = BaseProtocol.isError(result,new HeadListener() {
						
						@Override
						public void onError(int errorCode, String msg) {
							if (listener!=null) {
								listener.onError(isRefresh,GlabolConst.ERROR,GlabolConst.ERROR_SERVERSTR_);
							}
						}
					});
					if (!wheEr) {
						try {
							if (listener!=null) {
								ArrayList<WritexamModel> cm = WritexamModel.parseList(result,type);
								if (cm==null) {
									if (listener!=null) {
										listener.onError(isRefresh,GlabolConst.ERROR,GlabolConst.ERROR_SERVERSTR_);
									}
								}else {
									//判断文件是否已下载
									if (cm!=null) {
										// For each entry whose fileUrl has a file under PDF_PATH,
										// downloadStatus is set to 1 and fileLocalPath to the path
										// HttpUtil derives from the same url. Other entries keep
										// whatever parseList set.
										for(int i =0;i<cm.size();i++){
											if (SystemUtils.isFileExitByUrl(cm.get(i).fileUrl, GlabolConst.PDF_PATH)) {
												cm.get(i).downloadStatus=1;
												cm.get(i).fileLocalPath = HttpUtil.getLocalPath(cm.get(i).fileUrl, GlabolConst.PDF_PATH);
											}
										}
									}
									
									// Only refresh pages are cached, so the wrappers' fallback
									// replays the last refreshed page of that group rather than
									// any later page.
									if (isRefresh) {
										WriteDbManager.getInstance().saveCache(cm,type);
									}
									listener.onFinish(cm,type,isRefresh);
								}
							}
						} catch (JSONException e) {
							if (listener!=null) {
								listener.onError(isRefresh,GlabolConst.ERROR,GlabolConst.ERROR_SERVERSTR_);
							}
						}	
					}
				} catch (ConnectTimeoutException e) {
					// Connection timeouts and connection failures both become ERROR_NET with
					// ERROR_NETSTR_, carrying the request's refresh flag.
					if (listener!=null) {
						listener.onError(isRefresh,GlabolConst.ERROR_NET,GlabolConst.ERROR_NETSTR_);
					}
				} catch (ConnectException e) {
					if (listener!=null) {
						listener.onError(isRefresh,GlabolConst.ERROR_NET,GlabolConst.ERROR_NETSTR_);
					}
				} 
			}
			
			@Override
			public void error() {
				if (listener!=null) {
					listener.onError(isRefresh,GlabolConst.ERROR_NET,GlabolConst.ERROR_NETSTR_);
				}
			}
		});
	} 
	
	
	/**
	 * isFresh in onError is the refresh flag of the failed request. In the wrappers shown, type in
	 * onFinish is the group id for network results and 1 for cached ones.
	 */
	public interface WriListListner{
		public void onFinish(ArrayList<WritexamModel> nmList,int type,boolean isRefresh);
		public void onError(boolean isFresh,int errorCode,String errorMsg);
	}
}
