/*
 * Removes every notification this app has posted, using the application context from the app
 * singleton.
 */
package com.peldetra.modulecommon.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.peldetra.modulecommon.ModuleCommonApplication;

/**
 * 通知栏工具类
 */
public class NotificationUtil {

    /**
     * 清除本应用的所有通知
     */
    public static void cancelAll() {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // A missing notification service makes this a no-op.
            manager.cancelAll();
        }
    }
}
