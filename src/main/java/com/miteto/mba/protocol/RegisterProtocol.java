/*
 * Registers an account by username and password and stores the new user locally. Regist wraps the
 * private rgt, whose request goes through DoNetAction.surfNet as a POST to SEVER_ROOT plus
 * "register". Once isError accepts the reply, the userid field is read and a UserModel is built
 * from it and the username. That model is saved with UserDbDbManager and handed to onFinish.
 * Regist passes results through but rewrites every error code to ERROR, so callers cannot tell
 * network failures from server errors by code, only by message.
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
import org.json.JSONException;
import org.json.JSONObject;

/***********************************************************
 *
 * 注册接口
 *<p>
 * 其他类调用{@see Regist}实现接口调用
 *<p>
 * -----------------------------------------------------------
 */

public class RegisterProtocol extends BaseProtocol {

    /**
     * Action name joined onto SEVER_ROOT for the registration URL.
     */
    public final static String action = "register";

    /**
     *
     * 手机注册接口
     *
     * @param context
     * @param uname
     * @param psw
     * @param listner
     */
    public static void Regist(final Context context, final String uname, final String psw,
                              final RegisterListListner listner) {
        // A success is forwarded unchanged; every error keeps its message but gets code ERROR,
        // including the ERROR_NET cases from rgt.
        rgt(context, uname, psw, new RegisterListListner() {
            @Override
            public void onFinish(UserModel ads) {
                if (listner != null) {
                    listner.onFinish(ads);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listner != null) {
                    listner.onError(GlabolConst.ERROR, errorMsg);
                }
            }
        });

    }

    private static void rgt(final Context context, final String uname, final String psw,
                            final RegisterListListner listner) {

        DoNetAction.surfNet(new DoNetAction.LetsDoit() {

            @Override
            public void doSomething() {

                Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);

                Map<String, Object> rawParams = new HashMap<String, Object>();
                // Username and password are posted as given; no checks on them are made here.
                rawParams.put("username", uname);
                rawParams.put("password", psw);

                try {

                    String result = HttpUtil.requestByPost(
                            context, GlabolConst.SEVER_ROOT.concat(action), headerMap,
                            rawParams);

                    // 处理服务端错误信息
                    if (isError(result, new HeadListener() {
                        @Override
                        public void onError(int errorCode, String msg) {
                            if (listner != null) {
                                // The server's own message is forwarded, so it reaches the caller
                                // through Regist as ERROR plus that text.
                                listner.onError(GlabolConst.ERROR, msg);
                            }
                        }
                    }))
                        return;

                    try {

                        // Parsing and saving happen only when a listener is present; with a null
                        // listener the request is sent but no user is stored locally.
                        if (listner != null) {

                            JSONObject json = new JSONObject(result);
                            // optString yields an empty string when userid is missing, so a reply
                            // without it still builds a user; a JSONException is thrown only when
                            // the reply is not a JSON object.
                            String userId = json.optString("userid");

                            // The third argument is always empty here; a null user counts as a
                            // server error and stops before the save.
                            UserModel user = UserModel.newInstanceCellPhone(uname,userId,"");
                            if (user == null) {
                                if (listner != null) {
                                    listner.onError(GlabolConst.ERROR,
                                            GlabolConst.ERROR_SERVERSTR_);
                                }
                                return;
                            }
                            // The user is saved before onFinish, so the local store already holds
                            // it when the caller is told.
                            UserDbDbManager.getInstance().saveCache(user);

                            listner.onFinish(user);

                        }

                    } catch (JSONException e) {

                        if (listner != null) {
                            listner.onError(GlabolConst.ERROR,
                                    GlabolConst.ERROR_SERVERSTR_);
                        }

                    }

                } catch (ConnectTimeoutException te) {// 网络异常

                    // Timeouts and refused connections become ERROR_NET here, then ERROR in
                    // Regist.
                    if (listner != null) {
                        listner.onError(GlabolConst.ERROR_NET,
                                GlabolConst.ERROR_NETSTR_);
                    }

                } catch (ConnectException e2) {

                    if (listner != null) {
                        listner.onError(GlabolConst.ERROR_NET,
                                GlabolConst.ERROR_NETSTR_);
                    }

                }

            }

            @Override
            public void error() {
                // surfNet's error() path is also reported as a network failure.
                if (listner != null) {
                    listner.onError(GlabolConst.ERROR_NET,
                            GlabolConst.ERROR_NETSTR_);
                }
            }
        });

    }

    /**
     * Callback for registration; onFinish receives the UserModel that was just saved.
     */
    public interface RegisterListListner {

        void onError(int errorCode, String errorMsg);

        void onFinish(UserModel um);
    }

}
