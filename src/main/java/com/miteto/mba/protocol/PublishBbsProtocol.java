/*
 * Posts a new BBS thread to the server and reports only success or failure, since the response
 * body is not read. publish sends the content, user id and image list as POST parameters to
 * SEVER_ROOT plus "submitTwitter" through DoNetAction.surfNet. It checks the reply with isError
 * and then calls onFinish with no data.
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

/***********************************************************
 * 
 * BBS发表主贴 submitTwitter
 * <p>
 * 其他类调用{@see publish}实现接口调用
 * <p>
 *
 **/

public class PublishBbsProtocol extends BaseProtocol {

    /**
     * Action name appended to SEVER_ROOT to form the post URL.
     */
    public final static String action = "submitTwitter";

    /**
     * BBS发表主贴
     *
     * @param context
     * @param twitterContent    主帖内容
     * @param userid            用户ID
     * @param imaglist          图片列表
     * @param listner           返回结果
     */
    public static void publish(final Context context, final String twitterContent,
                               final String userid, final String imaglist, final PublishListner listner) {

        // The request runs in doSomething; surfNet's error() path is reported as ERROR_NET.
        DoNetAction.surfNet(new DoNetAction.LetsDoit() {

            @Override
            public void doSomething() {

                Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);

                Map<String, Object> rawParams = new HashMap<String, Object>();
                rawParams.put("twittercontent", twitterContent);
                rawParams.put("userid", userid);
                // imaglist is passed through as one string, in whatever form the caller built it.
                rawParams.put("imaglist", imaglist);

                try {

                    String result = HttpUtil.requestByPost(
                            context, GlabolConst.SEVER_ROOT.concat(action), headerMap,
                            rawParams);

                    // 处理服务端错误信息
                    if (isError(result, new HeadListener() {
                        @Override
                        public void onError(int errorCode, String msg) {
                            // Unlike the news requests, the server's own message is forwarded
                            // here, with the code fixed to ERROR.
                            if (listner != null) {
                                listner.onError(GlabolConst.ERROR, msg);
                            }
                        }
                    }))
                        return;

                    try {

                        // A reply that passes isError counts as success, and nothing in it is
                        // parsed. The catch below covers only an exception thrown from the
                        // caller's onFinish, which is then also reported as ERROR.
                        if (listner != null) {
                            listner.onFinish();
                        }

                    } catch (Exception e) {

                        if (listner != null) {
                            listner.onError(GlabolConst.ERROR,
                                    GlabolConst.ERROR_SERVERSTR_);
                        }

                    }

                } catch (ConnectTimeoutException te) {// 网络异常

                    // Timeouts and refused connections both become ERROR_NET with the network
                    // message.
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
                if (listner != null) {
                    listner.onError(GlabolConst.ERROR_NET,
                            GlabolConst.ERROR_NETSTR_);
                }
            }
        });

    }


    /**
     * Callback for publish: onFinish carries no data, and onError carries a code and a message.
     */
    public interface PublishListner {

        void onError(int errorCode, String errorMsg);

        void onFinish();
    }
}
