/*
 * Fetches the recommended news and video lists with a POST of an empty parameter map to the server
 * root plus the action name, and hands them to an IndexmarupListListner. getMarup runs the request
 * inside DoNetAction.surfNet, parses both lists, stores the parsed model through
 * IndexMarkupDbManager and reports success. getDatas wraps it so that any failure falls back to
 * that stored copy. A cached copy can therefore exist only after a successful fetch made with a
 * non-null listener.
 */
package com.miteto.mba.protocol;

import android.content.Context;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.IndexMarkupDbManager;
import com.miteto.mba.model.IndexMarupModel;
import com.miteto.mba.model.NewsModel;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.net.HttpUtil;
import com.miteto.mba.net.ProtocolHead;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class IndexMarupProtocol  extends BaseProtocol{

	/**
	 * Appended to GlabolConst.SEVER_ROOT to form the request URL.
	 */
	public static final String action = "getRecommendList";

	public static void getDatas(final Context context,final IndexmarupListListner listener)
	{
		getMarup(context,new IndexmarupListListner() {
			
			@Override
			public void onFinish(ArrayList<NewsModel> nms,ArrayList<VideoModel> videos) {
				if (listener!=null) {
					listener.onFinish(nms,videos);
				}
				
			}
			
			// Every failure, whether from the network or the server, lands here, and the original
			// code and message are dropped. The caller gets either the cached lists or
			// GlabolConst.ERROR with the server error string.
			@Override
			public void onError(int errorCode, String errorMsg) {
				
				IndexMarupModel ads = IndexMarkupDbManager.getInstance().getCache();
				
				if (ads!=null&&listener!=null) {
					
					try {
						ArrayList<NewsModel> nms = NewsModel.parseList1(ads.recommendNewsList);
						ArrayList<VideoModel> vms = VideoModel.parseList(ads.recommendVideoList);
						listener.onFinish(nms,vms);
					} catch (JSONException e) {
						if (listener!=null) {
							listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
						}
					}
				
					
				}else {
					if (listener!=null) {
						listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
					}
				}
				
				
			}
		});
	}
	
	private static void getMarup(final Context context,final IndexmarupListListner listener)
	{
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {
			@Override
			public void doSomething() {

				Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				try {
					String result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT.concat(action), headerMap, rawParams);
					
					// When isError returns true, this method stops before parsing and leaves any
					// reporting to the HeadListener callback.
					boolean iserror = isError(result, new HeadListener() {
						
						@Override
						public void onError(int code, String msg) {
							if (listener!=null) {
								listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
							}
							
						}
					});
					
					if (iserror) {
						return;
					}
					
					try{
						IndexMarupModel cm = IndexMarupModel.newInstance(result);
						if (listener!=null) {
							// Both lists are parsed before saveCache, so a body that throws
							// JSONException is never written to the cache.
							ArrayList<VideoModel> vms = VideoModel.parseList(cm.recommendVideoList);
							ArrayList<NewsModel> nms = NewsModel.parseList1(cm.recommendNewsList);
							
							IndexMarkupDbManager.getInstance().saveCache(cm);
							listener.onFinish(nms,vms);
							
						}
					}catch (JSONException e) {
						if (listener!=null) {
							listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
						}
					}

				} catch (ConnectTimeoutException e) {
					if (listener!=null) {
						listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
					}
					
				} catch (ConnectException e) {
					if (listener!=null) {
						listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
					}
				}

			}

			// Reported with the network error code, which getDatas treats like any other failure
			// and answers from the cache.
			@Override
			public void error() {
				if (listener!=null) {
					listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
				}
				
			}
		});
	}

	public interface IndexmarupListListner
	{
		public void onFinish(ArrayList<NewsModel> nms,ArrayList<VideoModel> videos);

		public void onError(int errorCode,String errorMsg);

	}

}
