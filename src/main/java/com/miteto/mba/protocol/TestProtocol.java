/*
 * Sends thirteen form fields as one POST to the server's submitPersonalInfo action and reports the
 * outcome through a TestListner. uploadTest wraps the caller's listener and hands it to
 * submitInfo, which builds the request inside the doSomething callback given to
 * DoNetAction.surfNet. The reply goes to isError from BaseProtocol, and the outcome reaches the
 * caller as onFinish or as onError with a code and message. The wrapper hands every error on with
 * the code GlabolConst.ERROR.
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

public class TestProtocol extends BaseProtocol {
    /**
     * Appended to GlabolConst.SEVER_ROOT to form the request URL, so changing it changes the
     * endpoint for every call in this class.
     */
    public static final String action = "submitPersonalInfo";

    /**
     * Callback for the submission result; onError receives a numeric code and a message.
     */
    public interface TestListner {
        public void onFinish();

        public void onError(int code, String errorMsg);
    }

    /**
     * Public entry point; the wrapper forwards onFinish unchanged but replaces any error code with
     * GlabolConst.ERROR, so a caller cannot tell an ERROR_NET timeout from a server-reported error
     * by code, only by message. A null listener is accepted and results are then dropped.
     */
    public static void uploadTest(Context context, String biyetime, String zhuanye, String xueli, String companyname, String companytype, String hangye, String guimo, String yingyeer, String zhiwei, String nianshouru, String xiashurenshu, String username, String phone, final TestListner listener) {
        submitInfo(context, biyetime, zhuanye, xueli, companyname, companytype, hangye, guimo, yingyeer, zhiwei, nianshouru, xiashurenshu, username, phone, new TestListner() {
            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (listener != null) {
                    listener.onError(GlabolConst.ERROR, errorMsg);
                }
            }
        });
    }

    /**
     * Does the actual request; every argument is final because the anonymous LetsDoit reads them
     * later, when surfNet calls doSomething or error.
     */
    private static void submitInfo(final Context context, final String biyetime, final String zhuanye, final String xueli, final String companyname, final String companytype, final String hangye, final String guimo, final String yingyeer, final String zhiwei, final String nianshouru, final String xiashurenshu, final String username, final String phone, final TestListner listener) {
        DoNetAction.surfNet(new DoNetAction.LetsDoit() {

            @Override
            public void doSomething() {
                // Header map built from the context, sent alongside the form fields.
                Map<String, Object> head = ProtocolHead.GetProtocolHead(context);
                // Each argument goes under a key spelled like its parameter, so these strings fix
                // the field names the server sees; HashMap also accepts a null value, which is put
                // as is.
                Map<String, Object> urlParams = new HashMap<>();
                urlParams.put("biyetime", biyetime);
                urlParams.put("zhuanye", zhuanye);
                urlParams.put("xueli", xueli);
                urlParams.put("companyname", companyname);
                urlParams.put("companytype", companytype);
                urlParams.put("hangye", hangye);
                urlParams.put("guimo", guimo);
                urlParams.put("yingyeer", yingyeer);
                urlParams.put("zhiwei", zhiwei);
                urlParams.put("nianshouru", nianshouru);
                urlParams.put("xiashurenshu", xiashurenshu);
                urlParams.put("username", username);
                urlParams.put("phone", phone);
                try {
                    String str = HttpUtil.requestByPost(context, GlabolConst.SEVER_ROOT + action, head, urlParams);
                    // When isError returns true nothing further happens here; any report comes
                    // from this HeadListener, which passes the message on with GlabolConst.ERROR
                    // instead of its errorCode.
                    if (isError(str, new HeadListener() {

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            if (listener != null) {
                                listener.onError(GlabolConst.ERROR, errorMsg);
                            }
                        }
                    })) {

                    } else {
                        // The response body is not parsed, so any reply that isError accepts
                        // counts as success. An exception thrown by the caller's onFinish is
                        // caught here and reported as a server error.
                        try {
                            if (listener != null) {
                                listener.onFinish();
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onError(GlabolConst.ERROR, GlabolConst.ERROR_SERVERSTR_);
                            }
                        }

                    }
                } catch (ConnectTimeoutException e) {
                    // Timeouts and refused connections both map to ERROR_NET with the network
                    // message.
                    if (listener != null) {
                        listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
                    }
                } catch (ConnectException e1) {
                    if (listener != null) {
                        listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
                    }
                }
            }

            @Override
            public void error() {
                // Failure callback of surfNet; reported the same way as a connection failure.
                if (listener != null) {
                    listener.onError(GlabolConst.ERROR_NET, GlabolConst.ERROR_NETSTR_);
                }
            }
        });
    }

}
