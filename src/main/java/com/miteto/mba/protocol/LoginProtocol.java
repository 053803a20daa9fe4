/*
 * Logs a user in with a POST of username, password, platform, platformid and type, then builds a
 * UserModel from the returned userid, stores it through UserDbDbManager and passes it to a
 * LoginListListner. lg is the public entry and delegates to lgn. lgn runs the request inside
 * DoNetAction.surfNet and handles parsing and caching.
 */
package com.miteto.mba.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.UserDbDbManager;
import com.miteto.mba.model.UserModel;
import com.miteto.mba.net.HttpUtil;
import com.miteto.mba.net.ProtocolHead;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginProtocol  extends BaseProtocol{

	public static final String action = "login";

	public static void lg(final Context context,final String uname,final String psw,final String platform,final String platformId,final int type,final String avatarUrl,final LoginListListner listener)
	{
		lgn(context,uname,psw,platform,platformId,type,avatarUrl,new LoginListListner() {
			
			@Override
			public void onFinish(UserModel user) {
				if (listener!=null) {
					listener.onFinish(user);
				}
				
			}
			
			// Every error code, including the network code from lgn, is replaced by
			// GlabolConst.ERROR while the message is kept, so callers cannot tell network failures
			// apart by code.
			@Override
			public void onError(int errorCode, String errorMsg) {
				if (listener!=null) {
					listener.onError(GlabolConst.ERROR, errorMsg);
				}
			}
		});
	}
	
	
	private static void lgn(final Context context,final String uname,final String psw,final String platform,final String platformId,final int type,final String avatarUrl,final LoginListListner listener)
	{
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {
			@Override
			public void doSomething() {

				Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);
				Map<String, Object> rawParams = new HashMap<String, Object>();
				rawParams.put("username", uname);
				rawParams.put("password", psw);
				rawParams.put("platform", platform);
				rawParams.put("platformid", platformId);
				// avatarUrl is not sent, and is only used later to fill a missing avatar on the
				// built model.
				rawParams.put("type", type);
				
				
				try {
					String result = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT.concat(action), headerMap, rawParams);
					
					boolean iserror = isError(result, new HeadListener() {
						
						@Override
						public void onError(int code, String msg) {
							if (listener!=null) {
								listener.onError(GlabolConst.ERROR, msg);
							}
							
						}
					});
					
					if (iserror) {
						return;
					}
					
					try{
						// Parsing and caching only happen when a listener is present, so a null
						// listener means nothing is saved.
						if (listener!=null) {
							JSONObject jobject = new JSONObject(result);
							// optString returns an empty string when the reply has no userid, so a
							// missing id does not throw here.
							String userId = jobject.optString("userid");
							
							
							UserModel cm;
							// Type 1 builds the model as a cell phone login, and any other type
							// builds it as a user name login.
							if (1 == type) {
								 cm = UserModel.newInstanceCellPhone(uname, userId, platform);
							}else {
								 cm = UserModel.newInstanceUname(uname, userId, platform);
							}
							
							
							
							if (cm==null) {
								if (listener!=null) {
									listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
								}
								
								
								return;
							}
							
							if (TextUtils.isEmpty(cm.avatarUrl)) {
								cm.avatarUrl = avatarUrl;
							}
							
							// Saved before onFinish runs, so the stored copy already carries the
							// fallback avatarUrl.
							UserDbDbManager.getInstance().saveCache(cm);
							listener.onFinish(cm);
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

			@Override
			public void error() {
				if (listener!=null) {
					listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
				}
				
			}
		});
	}

	public interface LoginListListner
	{
		public void onFinish(UserModel user);

		public void onError(int errorCode,String errorMsg);

	}

}
