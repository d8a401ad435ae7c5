// Stand-in for Aliyun real-person verification's RPVerify (com.alibaba.security.realidentity), which
// no reachable registry serves; the face check service behind it cannot be had here. Written from
// its caller, WebBaseActivity. With no service, start() answers AUDIT_FAIL (not passed) on the main
// thread, unless a test has set the outcome of the next start() through setNextResult.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {

    private static RPResult nextResult;
    private static String nextCode;
    private static String nextMsg;

    /**
     * The context and verifyToken are ignored; the Aliyun SDK uses them to open its verification
     * screens.
     */
    public static void start(Context context, String verifyToken, final RPEventListener listener) {
        final RPResult result;
        final String code;
        final String msg;
        synchronized (RPVerify.class) {
            if (nextResult != null) {
                result = nextResult;
                code = nextCode;
                msg = nextMsg;
                nextResult = null;
                nextCode = null;
                nextMsg = null;
            } else {
                result = RPResult.AUDIT_FAIL;
                code = "-1";
                msg = "没有可用的实人认证服务，认证未通过";
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(result, code, msg);
            }
        });
    }

    /**
     * For tests only: the outcome the next start() reports, once.
     */
    public static synchronized void setNextResult(RPResult result, String code, String msg) {
        nextResult = result;
        nextCode = code;
        nextMsg = msg;
    }
}
