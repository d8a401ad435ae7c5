/*
 * Checks whether the app may draw overlay windows and opens the system page where the user can
 * grant it; callers check first and redirect only when the check fails.
 */
package com.peldetra.modulebase.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限: 聊天(语音通话悬浮窗)前检查, 没有时跳转到系统设置开启
 */
public class WindowUtil {

    /**
     * 是否可以显示悬浮窗; Android 6.0 以下安装时即已授予
     */
    public static boolean isJudgeModel(Context context) {
        // Below API 23 there is no runtime overlay check, so the permission is treated as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * 跳转到本应用的悬浮窗权限设置
     */
    public static void skipPermissions(Context context) {
        // Call only after isJudgeModel returns false, which happens on API 23 or later where this
        // settings action exists; the package URI opens this app's own entry, and NEW_TASK lets a
        // non-Activity context start it.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
