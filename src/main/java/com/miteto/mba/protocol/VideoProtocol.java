/*
 * Fetches one video's detail, the department and teacher menus, and paged video lists from the
 * server, each through a public method that wraps a private network method. The private method
 * builds the protocol header and POST parameters inside DoNetAction.surfNet, checks the reply with
 * BaseProtocol.isError, parses it, writes the parsed result to a database cache and then reports
 * to the listener. The public wrapper forwards successes unchanged and, on error, tries the
 * matching cache before reporting failure. Connection timeouts, connection failures and surfNet's
 * own error path are reported as ERROR_NET, while server and parse failures are reported as ERROR.
 */
package com.miteto.mba.protocol;

import android.content.Context;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.VdMenuDbManager;
import com.miteto.mba.io.VideoDtDbManager;
import com.miteto.mba.io.VideosDbManager;
import com.miteto.mba.model.SelectMenuModel;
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

public class VideoProtocol extends BaseProtocol {
	
	/**
	 * Each action name is appended directly to GlabolConst.SEVER_ROOT to form the request URL:
	 * action_vg for the menus, action_ls for the list and action_dt for the detail.
	 */
	final public static String action_vg = "getVideoGroup";
	final public static String action_ls = "getVideoList";
	final public static String action_dt = "getVideoInfo";
	
	
	/**
	 * Loads a video's detail and its related videos by id. A network result is forwarded as is. On
	 * any error the detail cached under the same id is used instead, and the caller gets ERROR
	 * with ERROR_SERVERSTR_ only when there is no cache or the fallback throws, whatever code the
	 * network layer reported.
	 */
	public static void getVideoDtById(final Context context,final String id,final VideoDtListListner listener){
		
		getVDt(context, id, new VideoDtListListner() {
			
			@Override
			public void onFinish(VideoModel vm,ArrayList<VideoModel> videos) {
				if (listener!=null) {
					listener.onFinish(vm,videos);
				}
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				// fall back to the cached detail when the request fails
				VideoModel cm = VideoDtDbManager.getInstance().getCache(id);
				if (cm!=null&&listener!=null) {
					try {
						// Related videos have no cache of their own; they are rebuilt from the
						// cached detail's relativedVideoList, so the fallback's related list comes
						// from the same saved detail.
						ArrayList<VideoModel> videos = VideoModel.parseList(cm.relativedVideoList);
						listener.onFinish(cm,videos);
					} catch (Exception e) {
						if (listener!=null) {
							listener.onError(GlabolConst.ERROR,GlabolConst.ERROR_SERVERSTR_);
						}
						
					}
					
					
				}else {
					if (listener!=null) {
						listener.onError(GlabolConst.ERROR,GlabolConst.ERROR_SERVERSTR_);
					}
				}
			}
		});
	}
	
	/**
	 * Posts videoid to action_dt and builds the model from the videoinfo object of the reply.
	 */
	private static void getVDt(final Context context,final String id,final VideoDtListListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {
			
			@Override
			public void doSomething() {
				
				Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("videoid", id);
				
				try {
					String result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT+action_dt, headerMap, rawParams);
					// When isError returns true the body is not parsed, and any report for that
					// case comes from this HeadListener, which sends ERROR with ERROR_SERVERSTR_
					// and drops the server's message.
					boolean wheEr = BaseProtocol.isError(result,new HeadListener() {
						
						@Override
						public void onError(int errorCode, String msg) {
							if (listener!=null) {
								listener.onError(GlabolConst.ERROR,GlabolConst.ERROR_SERVERSTR_);
							}
						}
					});
					if (!wheEr) {
						try {
							if (listener!=null) {
								// optJSONObject yields null when videoinfo is absent, and
								// newInstance4Dt receives that null together with the id; a null
								// model from it is reported as a server error below.
								VideoModel cm = VideoModel.newInstance4Dt(new JSONObject(result).optJSONObject("videoinfo"),id);
								if (cm==null) {
									if (listener!=null) {
										listener.onError(GlabolConst.ERROR,GlabolConst.ERROR_SERVERSTR_);
									}
								}else {
									
									ArrayList<VideoModel> videos = VideoModel.parseList(cm.relativedVideoList);
									// The detail is saved before onFinish, so it is cached even if
									// the listener throws, and getVideoDtById's fallback can later
									// serve it by the same id.
									VideoDtDbManager.getInstance().saveCache(cm);
									listener.onFinish(cm,videos);
								}
							}
						} catch (JSONException e) {
							if (listener!=null) {
								listener.onError(GlabolConst.ERROR,GlabolConst.ERROR_SERVERSTR_);
							}
						}	
					}
				} catch (ConnectTimeoutException e) {
					// Only connection timeouts and connection failures are caught here; both
					// become ERROR_NET with ERROR_NETSTR_.
					if (listener!=null) {
						listener.onError(GlabolConst.ERROR_NET,GlabolConst.ERROR_NETSTR_);
					}
				} catch (ConnectException e) {
					if (listener!=null) {
						listener.onError(GlabolConst.ERROR_NET,GlabolConst.ERROR_NETSTR_);
					}
				} 
			}
			
			// surfNet's own failure path, which is also reported as a network error.
			@Override
			public void error() {
				if (listener!=null) {
					listener.onError(GlabolConst.ERROR_NET,GlabolConst.ERROR_NETSTR_);
				}
			}
		});
	} 
	
	
	
	/**
	 * Loads departments and teachers together. On error the cache is used only when both cached
	 * lists, type 0 and type 1, are non-null and non-empty. For example, with 3 departments but 0
	 * teachers cached, the call falls through to ERROR with ERROR_SERVERSTR_, and the original
	 * message is lost.
	 */
	public static void getAllVdMenus(Context context,final VideoMenuListListner listener){
		
		getVdMenus(context, new VideoMenuListListner() {
			
			@Override
			public void onFinish(ArrayList<SelectMenuModel> vm,ArrayList<SelectMenuModel> videos) {
				if (listener!=null) {
					listener.onFinish(vm,videos);
				}
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				// fall back to the cached departments (type 0) and teachers (type 1)
				ArrayList<SelectMenuModel> dps = VdMenuDbManager.getInstance().getCacheByType(0);
				ArrayList<SelectMenuModel> ts = VdMenuDbManager.getInstance().getCacheByType(1);
				if (dps!=null&&ts!=null&&dps.size()>0&&ts.size()>0) {
					try {
						if (listener!=null) {
							listener.onFinish(dps,ts);
						}
					} catch (Exception e) {
						if (listener!=null) {
							// If the listener's onFinish throws, the caller gets the original
							// error message rather than the generic server string.
							listener.onError(GlabolConst.ERROR,errorMsg);
						}
					}
					
					
				}else {
					if (listener!=null) {
						listener.onError(GlabolConst.ERROR,GlabolConst.ERROR_SERVERSTR_);
					}
				}
			}
		});
	}
	
	/**
	 * Posts an empty parameter map to action_vg, so the request carries only the protocol header.
	 * A server-reported error passes the server's own message through with ERROR.
	 */
	private static void getVdMenus(Context context,final VideoMenuListListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {
			
			@Override
			public void doSomething() {
				
				Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				try {
					String result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT+action_vg, headerMap, rawParams);
					boolean wheEr = BaseProtocol.isError(result,new HeadListener() {
						
						@Override
						public void onError(int errorCode, String msg) {
							if (listener!=null) {
								listener.onError(GlabolConst.ERROR,msg);
							}
						}
					});
					if (!wheEr) {
						try {
							if (listener!=null) {
								JSONObject json = new JSONObject(result);

								ArrayList<SelectMenuModel> departs = SelectMenuModel.parseDeparts(json);
								ArrayList<SelectMenuModel> teachers = SelectMenuModel.parseTeachers(json);
								// Both lists must parse to non-null before either is cached, so
								// the two caches are written together. Types 0 and 1 here are the
								// keys getAllVdMenus reads back.
								if (departs!=null&&teachers!=null) {
									VdMenuDbManager.getInstance().saveCache(departs, 0);
									VdMenuDbManager.getInstance().saveCache(teachers, 1);
									listener.onFinish(departs,teachers);
								}else {
									if (listener!=null) {
										listener.onError(GlabolConst.ERROR,GlabolConst.ERROR_SERVERSTR_);
									}
								}
							}
						} catch (JSONException e) {
							if (listener!=null) {
								listener.onError(GlabolConst.ERROR,GlabolConst.ERROR_SERVERSTR_);
							}
						}	
					}
				} catch (ConnectTimeoutException e) {
					if (listener!=null) {
						listener.onError(GlabolConst.ERROR_NET,GlabolConst.ERROR_NETSTR_);
					}
				} catch (ConnectException e) {
					if (listener!=null) {
						listener.onError(GlabolConst.ERROR_NET,GlabolConst.ERROR_NETSTR_);
					}
				} 
			}
			
			@Override
			public void error() {
				if (listener!=null) {
					listener.onError(GlabolConst.ERROR_NET,GlabolConst.ERROR_NETSTR_);
				}
			}
		});
	} 
	
	
	/**
	 * Callback for the menus: vm carries the departments and videos carries the teachers, in the
	 * order getVdMenus passes them.
	 */
	public interface VideoMenuListListner{
		public void onFinish(ArrayList<SelectMenuModel> vm,ArrayList<SelectMenuModel> videos);
		public void onError(int errorCode,String errorMsg);
	}
	
	/**
	 * Callback for the detail: the video itself and the related videos parsed from it.
	 */
	public interface VideoDtListListner{
		public void onFinish(VideoModel vm,ArrayList<VideoModel> videos);
		public void onError(int errorCode,String errorMsg);
	}
	
	
	/**
	 * Callback for the paged list. isRefresh and keyMapping are echoed back so each result or
	 * error can be matched to its request and cache key.
	 */
	public interface VideoListListner{
		public void onFinish(ArrayList<VideoModel> cm,boolean isRefresh,String keyMapping);
		public void onError(int errorCode,String errorMsg,String keyMapping);
	}
	
	
	
	/**
	 * keyMapping is never put in the request parameters; it is only the cache key the caller picks
	 * for this query, and it is echoed to every callback. On error, only a refresh reads the cache
	 * for that key. A later page, or an empty cache, reports the original code and message.
	 */
	public static void getVideoList(Context context,int page, int pagecount,String orgId,String tearcherId,String keywords,final String keyMapping,final boolean isRefresh,final VideoListListner listener){
		
		getVdLists(context,page, pagecount, orgId, tearcherId, keywords,keyMapping, isRefresh,new VideoListListner() {
			
			@Override
			public void onFinish(ArrayList<VideoModel> cm,boolean isRefresh,String keyMapping) {
				if (listener!=null) {
					listener.onFinish(cm,isRefresh,keyMapping);
				}
			}
			
			@Override
			public void onError(int errorCode, String errorMsg,String keyMapping) {
				// only a refresh falls back to the cached list
				if (isRefresh) {
					// isRefresh here is the outer parameter captured by the anonymous class; the
					// onFinish parameter of the same name only shadows it inside onFinish.
					ArrayList<VideoModel> ts = VideosDbManager.getInstance().getCacheByKey(keyMapping);
					if (ts!=null&&ts.size()>0) {
						try {
							if (listener!=null) {
								listener.onFinish(ts,isRefresh,keyMapping);
							}
						} catch (Exception e) {
							if (listener!=null) {
								listener.onError(GlabolConst.ERROR,errorMsg,keyMapping);
							}
						}
						
						
					}else {
						if (listener!=null) {
							listener.onError(errorCode,errorMsg,keyMapping);
						}
					}
				}else {
					if (listener!=null) {
						listener.onError(errorCode,errorMsg,keyMapping);
					}
				}	
				
			}
		});
		
	}
	
	
	/**
	 * Sends page, pagecount, orgid, tearcherid and keywords to action_ls and parses the videolist
	 * array of the reply.
	 */
	private static void getVdLists(Context context,final int page, final int pagecount,final String orgId,final String tearcherId,final String keywords,final String keyMapping,final boolean isRefresh,final VideoListListner listener) {
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {
			
			@Override
			public void doSomething() {
				
				Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("page",page);
				rawParams.put("pagecount",pagecount);
				rawParams.put("orgid",orgId);
				rawParams.put("tearcherid",tearcherId);
				rawParams.put("keywords",keywords);
				
				try {
					String result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT+action_ls, headerMap, rawParams);
					boolean wheEr = BaseProtocol.isError(result,new HeadListener() {
						
						@Override
						public void onError(int errorCode, String msg) {
							if (listener!=null) {
								listener.onError(GlabolConst.ERROR,msg,keyMapping);
							}
						}
					});
					if (!wheEr) {
						try {
							if (listener!=null) {
								JSONObject json = new JSONObject(result);
								JSONArray videoList = json.optJSONArray("videolist");
								// optJSONArray gives null when videolist is absent, and
								// parseList's result then decides between the error and success
								// branches.
								ArrayList<VideoModel> videos = VideoModel.parseList(videoList);
								if (videos==null) {
									if (listener!=null) {
										listener.onError(GlabolConst.ERROR,GlabolConst.ERROR_SERVERSTR_,keyMapping);
									}
								}else{
									// Every parsed page is saved under keyMapping, whatever the
									// value of isRefresh, unlike WriteExasProtocol.getList, which
									// caches only refreshes.
									VideosDbManager.getInstance().saveCache(videos,keyMapping);
										
									if (listener!=null) {
										listener.onFinish(videos,isRefresh,keyMapping);
									}
								}
							}
						} catch (JSONException e) {
							if (listener!=null) {
								listener.onError(GlabolConst.ERROR,GlabolConst.ERROR_SERVERSTR_,keyMapping);
							}
						}	
					}
				} catch (ConnectTimeoutException e) {
					if (listener!=null) {
						listener.onError(GlabolConst.ERROR_NET,GlabolConst.ERROR_NETSTR_,keyMapping);
					}
				} catch (ConnectException e) {
					if (listener!=null) {
						listener.onError(GlabolConst.ERROR_NET,GlabolConst.ERROR_NETSTR_,keyMapping);
					}
				} 
			}
			
			@Override
			public void error() {
				if (listener!=null) {
					listener.onError(GlabolConst.ERROR_NET,GlabolConst.ERROR_NETSTR_,keyMapping);
				}
			}
		});
	} 
	
}
