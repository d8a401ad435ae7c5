/*
 * Base click listener that passes a click on to onNoDoubleClick only when more than 1000 ms passed
 * since the last click this instance passed on.
 */
package com.peldetra.modulebase.weight;

import android.view.View;

/**
 * 防止连续点击: 距上次有效点击 1000ms 内的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Ignored clicks do not move the timer: clicks at 0, 600 and 1100 ms pass the first and
        // third.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
