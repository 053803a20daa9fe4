/*
 * Sends profile edits, profile lookups and password changes to the server as POST requests. Each
 * request is built from ProtocolHead headers plus a parameter map and run through
 * DoNetAction.surfNet. Every request follows one path: post to GlabolConst.SEVER_ROOT plus an
 * action name, let BaseProtocol.isError judge the reply, then report to a listener that may be
 * null. A successful profile edit starts a fresh lookup of the same user with caching on, so the
 * UserDbDbManager copy is refreshed from the server.
 */
package com.miteto.mba.protocol;

import android.content.Context;

import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.UserDbDbManager;
import com.miteto.mba.model.UserModel;
import com.miteto.mba.net.HttpUtil;
import com.miteto.mba.net.ProtocolHead;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class UserProtocol extends BaseProtocol {

	/**
	 * Action names are appended to SEVER_ROOT to form each request URL, so these strings must
	 * match the server's endpoint names.
	 */
	public static final String action = "updateUserInfo";
	public static final String action_updtpsw = "updatePassword";

	public interface ModifyUserListner {

		public void onFinish();

		public void onError(int error, String errormsg);

	}

	/**
	 * Wraps lgn so that every error reaching the caller carries GlabolConst.ERROR as its code,
	 * even the ERROR_NET cases raised inside lgn; only the message text still tells a network
	 * failure apart.
	 */
	public static void modifyUser(final Context context, final UserModel user,
								  final String imgId, final ModifyUserListner listener) {

		lgn(context, user, imgId, new ModifyUserListner() {

			@Override
			public void onFinish() {
				if (listener != null)
					listener.onFinish();

			}

			@Override
			public void onError(int error, String errormsg) {

				if (listener != null)
					listener.onError(GlabolConst.ERROR, errormsg);
			}
		});

	}

	private static void lgn(final Context context, final UserModel user,
									   final String imgId, final ModifyUserListner listener) {

		DoNetAction.surfNet(new DoNetAction.LetsDoit() {

			@Override
			public void doSomething() {
				// 创建
				Map<String, Object> mheaders = ProtocolHead
						.GetProtocolHead(context);
				// Each UserModel field maps to its server parameter name; gender is sent through
				// getGender4Server rather than as a raw field, and the image goes as imgId under
				// "userimage".
				Map<String, Object> mparams = new HashMap<String, Object>();

				mparams.put("uid", user.id);
				mparams.put("userimage", imgId);
				mparams.put("usernickname", user.nname);
				mparams.put("sex", user.getGender4Server());
				mparams.put("note", user.sign);
				mparams.put("reallyname", user.rname);
				mparams.put("email", user.email);

				String retstr = null;
				try {
					retstr = HttpUtil.requestByPost(context,
							GlabolConst.SEVER_ROOT + action, mheaders, mparams);

					boolean isError = BaseProtocol.isError(retstr,
							new HeadListener() {

								@Override
								public void onError(int error, String errormsg) {
									if (listener != null)
										listener.onError(GlabolConst.ERROR,
												errormsg);
								}
							});
					// Runs only when isError reports no error; otherwise any error report comes
					// through the HeadListener above.
					if (!isError) {
						// The refresh runs with saveCache true and a null listener, so its success
						// or failure never reaches the caller; the caller's onFinish below does
						// not depend on it.
						UserProtocol.getinfo(context, true, user.id, null);
						// onFinish sits inside the try, so an exception thrown by the listener's
						// own onFinish turns into onError with ERROR_SERVERSTR_, and such a
						// listener sees both calls.
						try {
							if (listener != null) {

								listener.onFinish();
							}
						} catch (Exception e) {
							if (listener != null)
								listener.onError(GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
						}
					}
				} catch (ConnectTimeoutException e) {
					// Both caught connection exceptions report the same ERROR_NET code and
					// message, so callers cannot tell a timeout from a refused connection.
					if (listener != null)
						listener.onError(GlabolConst.ERROR_NET,
								GlabolConst.ERROR_NETSTR_);
				} catch (ConnectException e) {
					if (listener != null)
						listener.onError(GlabolConst.ERROR_NET,
								GlabolConst.ERROR_NETSTR_);
				}

			}

			// surfNet's failure callback; it reports the same ERROR_NET pair as a caught
			// connection exception.
			@Override
			public void error() {
				if (listener != null)
					listener.onError(GlabolConst.ERROR_NET,
							GlabolConst.ERROR_NETSTR_);

			}
		});

	}

	public static final String action_get = "getUserDetail";

	public interface GetUserInfoListner {

		public void onFinish(UserModel um);

		public void onError(int error, String errormsg);

	}

	/**
	 * saveCache decides whether the parsed user is written to UserDbDbManager; as in modifyUser,
	 * every error is passed on with GlabolConst.ERROR as its code.
	 */
	public static void getUser(final Context context, final boolean saveCache,
			String userid, final GetUserInfoListner listener) {
		getinfo(context, saveCache, userid, new GetUserInfoListner() {

			@Override
			public void onFinish(UserModel um) {
				if (listener != null)
					listener.onFinish(um);
			}

			@Override
			public void onError(int error, String errormsg) {

				if (listener != null)
					listener.onError(GlabolConst.ERROR, errormsg);
			}
		});

	}

	/**
	 * Called directly by lgn with a null listener; uid is sent as "userid" and is also handed to
	 * newInstance4Getinfo together with the reply.
	 */
	static void getinfo(final Context context, final boolean saveCache,
			final String uid, final GetUserInfoListner listener) {

		DoNetAction.surfNet(new DoNetAction.LetsDoit() {

			@Override
			public void doSomething() {
				// 创建
				Map<String, Object> mheaders = ProtocolHead
						.GetProtocolHead(context);
				Map<String, Object> mparams = new HashMap<String, Object>();
				mparams.put("userid", uid);
				String retstr = null;
				try {
					retstr = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT + action_get, mheaders, mparams);

					boolean isError = BaseProtocol.isError(retstr,
							new HeadListener() {
								@Override
								public void onError(int error, String errormsg) {
									if (listener != null)
										listener.onError(GlabolConst.ERROR,
												errormsg);
								}
							});
					if (!isError) {
						try {
							// A failure to parse the reply skips both the cache write and
							// onFinish, and is reported as ERROR_SERVERSTR_. The reply is cached
							// also for a caller without a listener.
							UserModel um=UserModel.newInstance4Getinfo(retstr,
									uid);
							if(saveCache){
								UserDbDbManager.getInstance().saveCache(um);
								}
							
							if (listener != null)
								listener.onFinish(um);
						} catch (Exception e) {
							if (listener != null)
								listener.onError(GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
						}
					}
				} catch (ConnectTimeoutException e) {
					if (listener != null)
						listener.onError(GlabolConst.ERROR_NET,
								GlabolConst.ERROR_NETSTR_);
				} catch (ConnectException e) {
					if (listener != null)
						listener.onError(GlabolConst.ERROR_NET,
								GlabolConst.ERROR_NETSTR_);
				}

			}

			@Override
			public void error() {
				// Same ERROR_NET pair as the caught connection exceptions, so a caller handles
				// both failure paths alike.
				if (listener != null)
					listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
			}
		});
	}

	public interface UpdatePswInfoListner {

		public void onFinish();

		public void onError(int error, String errormsg);

	}

	/***
	 * 更改密码
	 */
	public static void updatepsw(final Context context, final String userid, final String oldpsw,
			final String newpsw, final UpdatePswInfoListner listener) {

		// Unlike the profile requests, a server-side error keeps the code passed in by isError's
		// HeadListener instead of being replaced with GlabolConst.ERROR.
		DoNetAction.surfNet(new DoNetAction.LetsDoit() {

			@Override
			public void doSomething() {
				Map<String, Object> mheaders = ProtocolHead
						.GetProtocolHead(context);
				Map<String, Object> mparams = new HashMap<String, Object>();
				mparams.put("userid", userid);
				mparams.put("oldpassword", oldpsw);
				mparams.put("newpassword", newpsw);
				String retstr = null;
				try {
					retstr = HttpUtil.requestByPost(context,
							GlabolConst.SEVER_ROOT + action_updtpsw, mheaders,
							mparams);

					boolean isError = BaseProtocol.isError(retstr,
							new HeadListener() {

								@Override
								public void onError(int error, String errormsg) {
									// The error code is forwarded unchanged, so callers see the
									// server's own code here.
									if (listener != null)
										listener.onError(error,
												errormsg);
								}
							});
					if (!isError) {
						try {
							// No reply body is parsed on success, so this try only catches
							// exceptions thrown by the listener's onFinish, which are then
							// reported as ERROR_SERVERSTR_.
							if (listener != null) {
								
								listener.onFinish();
							}
						} catch (Exception e) {
							if (listener != null)
								listener.onError(GlabolConst.ERROR,
										GlabolConst.ERROR_SERVERSTR_);
						}
					}
				} catch (ConnectTimeoutException e) {
					// A timeout is reported with the fixed ERROR_NET pair, not a server code.
					if (listener != null)
						listener.onError(GlabolConst.ERROR_NET,
								GlabolConst.ERROR_NETSTR_);
				} catch (ConnectException e) {
					if (listener != null)
						listener.onError(GlabolConst.ERROR_NET,
								GlabolConst.ERROR_NETSTR_);
				}

			}

			@Override
			public void error() {
				if (listener != null)
					listener.onError(GlabolConst.ERROR_NET,
							GlabolConst.ERROR_NETSTR_);

			}
		});

	}

}
