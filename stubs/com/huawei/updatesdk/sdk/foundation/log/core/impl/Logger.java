// Stand-in for the Huawei update SDK's Logger (com.huawei.updatesdk.sdk.foundation.log.core.impl),
// which no reachable registry serves. Written from its one caller, HttpUtil2; hands the lines on to
// the platform log.
package com.huawei.updatesdk.sdk.foundation.log.core.impl;

import android.util.Log;

public class Logger {

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
