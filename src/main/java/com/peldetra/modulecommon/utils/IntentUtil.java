/*
 * Static helpers for starting activities, with or without a result, with an optional Bundle, and
 * optionally finishing the caller. Every explicit intent comes from buildIntent, which adds the
 * extras and, when the context is not an Activity, the new-task flag. finish closes the caller
 * only when the context is an Activity.
 */
package com.peldetra.modulecommon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * 界面跳转工具类
 */
public class IntentUtil {

    public static void gotoActivity(Context context, Class<?> cls) {
        // Delegates with no extras.
        gotoActivity(context, cls, null);
    }

    /**
     * 跳转界面，bundle为携带的参数(可为空)
     */
    public static void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(buildIntent(context, cls, bundle));
    }

    public static void gotoActivityForResult(Context context, Class<?> cls, int requestCode) {
        // The overload it calls casts to Activity, so a non-Activity context throws
        // ClassCastException.
        gotoActivityForResult(context, cls, null, requestCode);
    }

    /**
     * 带返回结果的跳转，context须为Activity
     */
    public static void gotoActivityForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        ((Activity) context).startActivityForResult(buildIntent(context, cls, bundle), requestCode);
    }

    public static void gotoActivityAndFinish(Context context, Class<?> cls) {
        gotoActivityAndFinish(context, cls, null);
    }

    /**
     * 跳转后关闭当前界面
     */
    public static void gotoActivityAndFinish(Context context, Class<?> cls, Bundle bundle) {
        // Starts the target before finishing, so the new screen is already launched when the
        // current one closes; from a non-Activity context only the start happens.
        gotoActivity(context, cls, bundle);
        finish(context);
    }

    /**
     * 清除目标界面之上的界面并跳转，然后关闭当前界面
     */
    public static void gotoActivityToTopAndFinish(Context context, Class<?> cls) {
        Intent intent = buildIntent(context, cls, null);
        // CLEAR_TOP finishes the activities above an existing instance of the target in its task
        // and brings that instance to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        finish(context);
    }

    /**
     * 打开系统WiFi设置界面
     */
    public static void gotoWifiActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Same rule as buildIntent: outside an Activity, the settings screen needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 关闭界面，context不是Activity时不做处理
     */
    public static void finish(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private static Intent buildIntent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // 非Activity的context启动界面需要新任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
