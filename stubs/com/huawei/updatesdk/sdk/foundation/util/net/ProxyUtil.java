// Stand-in for the Huawei update SDK's ProxyUtil (com.huawei.updatesdk.sdk.foundation.util.net),
// which no reachable registry serves. Written from its one caller, HttpUtil2.openConnection2: it
// answers the platform's current HTTP proxy, or null for a direct connection.
package com.huawei.updatesdk.sdk.foundation.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.os.Build;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class ProxyUtil {

    public static Proxy getProxy(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ProxyInfo info = cm == null ? null : cm.getDefaultProxy();
        if (info == null || TextUtils.isEmpty(info.getHost()) || info.getPort() <= 0) {
            return null;
        }
        return new Proxy(Proxy.Type.HTTP,
                InetSocketAddress.createUnresolved(info.getHost(), info.getPort()));
    }
}
