/*
 * Shows short or long toasts through one static Toast. Each show cancels the previous toast before
 * creating a new one, so a new message replaces the old one instead of queueing; cancelToast
 * cancels it and clears the field.
 */
package com.peldetra.modulecommon.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类，同一时间只显示一个Toast
 */
public class ToastUtil {

    private static Toast toast;

    public static void showToast(Context context, String content) {
        show(context, content, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String content) {
        show(context, content, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String content, int duration) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used, so the static field never holds the caller's Activity.
        toast = Toast.makeText(context.getApplicationContext(), content, duration);
        toast.show();
    }

    /**
     * 取消正在显示的Toast
     */
    public static void cancelToast(Context context) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
