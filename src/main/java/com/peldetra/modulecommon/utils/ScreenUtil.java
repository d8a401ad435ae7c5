/*
 * Converts dp to px and reports the screen width, screen height and status bar height. Every call
 * re-reads the application Resources through ModuleCommonApplication, so that instance must exist
 * before any method here is used.
 */
package com.peldetra.modulecommon.utils;

import android.content.Context;
import android.content.res.Resources;

import com.peldetra.modulecommon.ModuleCommonApplication;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtil {

    private static Resources getResources() {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        return context.getResources();
    }

    /**
     * dp转px
     */
    public static int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 14dp at density 2.75 gives
        // 38.5 + 0.5 = 39px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidthPx() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getScreenHeightPx() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度(px)，取不到时为0
     */
    public static int getStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimen is missing, and that maps to a height of
        // 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
