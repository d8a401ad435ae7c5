/*
 * Reports whether the device has a connected network right now, using the application context from
 * the app singleton.
 */
package com.peldetra.modulecommon.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peldetra.modulecommon.ModuleCommonApplication;

/**
 * 网络状态工具类
 */
public class NetWorkUtil {

    /**
     * 判断当前是否有可用网络
     */
    public static boolean isNetworkAvailable() {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as unavailable.
        return info != null && info.isConnected();
    }
}
