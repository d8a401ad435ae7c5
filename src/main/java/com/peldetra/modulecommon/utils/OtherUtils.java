/*
 * Lazily created singleton with two helpers. One filters repeated taps on the same control within
 * one second. The other builds a color from an RGB value and an inverted alpha. The click filter
 * keeps the last accepted view id and time as shared state, so every caller of getInstance shares
 * one debounce window.
 */
package com.peldetra.modulecommon.utils;

import android.graphics.Color;
import android.view.View;

/**
 * 其他工具类
 */
public class OtherUtils {

    /**
     * 两次点击的最小间隔
     */
    private static final long FAST_CLICK_TIME = 1000;

    private static OtherUtils instance;
    private long lastClickTime = 0;
    private int lastClickId = View.NO_ID;

    /**
     * The lock makes creation happen once even when the first calls race.
     */
    public static OtherUtils getInstance() {
        synchronized (OtherUtils.class) {
            if (instance == null) {
                instance = new OtherUtils();
            }
        }
        return instance;
    }

    /**
     * 同一控件在间隔时间内重复点击视为快速点击
     *
     * @return true 快速点击，应忽略本次点击
     */
    public boolean isFastClick(View view) {
        long time = System.currentTimeMillis();
        // Example: taps on one id at 0 ms and 800 ms reject the second tap. A rejected tap does
        // not reset the time, so a tap at 1200 ms passes. A different id always passes and becomes
        // the new reference.
        if (view.getId() == lastClickId && time - lastClickTime < FAST_CLICK_TIME) {
            return true;
        }
        lastClickId = view.getId();
        lastClickTime = time;
        return false;
    }

    /**
     * 计算状态栏颜色
     *
     * @param color 颜色值
     * @param alpha 透明度，0为不透明，255为全透明
     */
    public int calculateColor(int color, int alpha) {
        // Inverts the alpha: 0 gives 255 (opaque), 255 gives 0 and 100 gives 155; the RGB channels
        // are kept.
        return Color.argb(255 - alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
