/*
 * Submits a comment on a BBS thread and tells the caller only whether it succeeded. publish puts
 * the comment text, thread id and user id into a POST to SEVER_ROOT plus "submitComment" through
 * DoNetAction.surfNet. A reply that isError accepts ends in onFinish. Server errors end in onError
 * with the server's message, and connection failures in onError with ERROR_NET.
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
 * BBS发表评论 submitComment
 * <p>
 * 其他类调用{@see publish}实现接口调用
 * <p>
 * -----------------------------------------------------------
 */

public class PublishCommentsProtocol extends BaseProtocol {

    /**
     * Joined onto SEVER_ROOT to form the request URL.
     */
    public final static String action = "submitComment";

    /**
     * BBS发表评论
     *
     * @param context
     * @param commentContent    评论内容
     * @param twitterId         主贴ID
     * @param userId            用户ID
     * @param listner           返回结果
     */
    public static void publish(final Context context, final String commentContent,
                               final String twitterId, final String userId, final CommentPublishListner listner) {

        DoNetAction.surfNet(new DoNetAction.LetsDoit() {

            @Override
            public void doSomething() {

                Map<String, Object> headerMap = ProtocolHead.GetProtocolHead(context);

                Map<String, Object> rawParams = new HashMap<String, Object>();
                rawParams.put("commentcontent", commentContent);
                rawParams.put("twitterid", twitterId);
                // twitterid ties the comment to its thread; the three values are put into the map
                // unchanged.
                rawParams.put("userid", userId);

                try {

                    String result = HttpUtil.requestByPost(
                            context, GlabolConst.SEVER_ROOT.concat(action), headerMap,
                            rawParams);

                    // 处理服务端错误信息
                    if (isError(result, new HeadListener() {
                        // The code given here is replaced by ERROR, but msg is passed on so the
                        // caller can show the server's reason.
                        @Override
                        public void onError(int errorCode, String msg) {
                            if (listner != null) {
                                listner.onError(GlabolConst.ERROR, msg);
                            }
                        }
                    }))
                        return;

                    try {

                        // The response body is not read; success means only that isError accepted
                        // it. If the caller's onFinish throws, the catch below also calls onError,
                        // so the caller gets both callbacks.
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

                    // Connection timeouts and refused connections are both reported as ERROR_NET.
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
                // surfNet's error() path reports the same network failure.
                if (listner != null) {
                    listner.onError(GlabolConst.ERROR_NET,
                            GlabolConst.ERROR_NETSTR_);
                }
            }
        });

    }

    /**
     * Result callback for publish; onFinish carries no data.
     */
    public interface CommentPublishListner {

        void onError(int errorCode, String errorMsg);

        void onFinish();
    }
}
