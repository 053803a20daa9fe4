/*
 * Sends a like or unlike for one twitter item as a POST with twitterid, userid and isparised, run
 * through DoNetAction.surfNet, and reports the outcome to a LikeListner. The response body is only
 * checked through isError. Success is reported from the isParised value that was sent, not from
 * data in the reply.
 */
package com.miteto.mba.protocol;

import android.content.Context;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.net.HttpUtil;
import com.miteto.mba.net.ProtocolHead;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class LikeProtocol  extends BaseProtocol{

	public static final String action = "pariseTwitter";

	public static void like(final Context context,final String twitterId,final String userid,final String isParised,final LikeListner listener)
	{
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {
			@Override
			public void doSomething() {

				Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("twitterid", twitterId);
				rawParams.put("userid", userid);
				rawParams.put("isparised", isParised);
				
				// Only the exact string "2" counts as a like, and any other value reports false.
				// isParised must be non-null, or this line throws before the request is made.
				final boolean isLike = isParised.equals("2");
				
				try {
					String result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT.concat(action), headerMap, rawParams);
					
					boolean iserror = isError(result, new HeadListener() {
						
						@Override
						public void onError(int code, String msg) {
							if (listener!=null) {
								// Unlike the network cases, the server's own message is passed
								// through.
								listener.onError(GlabolConst.ERROR, msg);
							}
							
						}
					});
					
					if (iserror) {
						return;
					}
					
					// Any exception thrown from the listener's onFinish is caught and turned into
					// an onError call with the server error string.
					try{
						
						if (listener!=null) {
							listener.onFinish(isLike);
						}
					}catch (Exception e) {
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

			@Override
			public void error() {
				if (listener!=null) {
					listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
				}
				
			}
		});
	}

	public interface LikeListner
	{
		public void onFinish(boolean isLike);

		public void onError(int errorCode,String errorMsg);

	}

}
