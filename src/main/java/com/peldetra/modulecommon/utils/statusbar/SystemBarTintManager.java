/*
 * Adds a plain View to the top of the activity's decor view, full width and one status bar tall,
 * and colours it in place of the status bar. The constructor adds the view hidden.
 * setStatusBarTintEnabled records a flag and shows or hides the view. The colour and alpha setters
 * act only while that flag is true, so they must be called after enabling.
 */
package com.peldetra.modulecommon.utils.statusbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peldetra.modulecommon.utils.ScreenUtil;

/**
 * 4.4到5.0之间透明状态栏时，在状态栏位置加一个着色的View代替状态栏颜色
 */
public class SystemBarTintManager {

    private View statusBarTintView;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // Starts hidden, so an activity that never enables the tint sees no change.
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    /**
     * 是否显示状态栏着色
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 导航栏没有设置颜色的方法，着色后也无可见变化，所以不加着色View
     */
    public void setNavigationBarTintEnabled(boolean enabled) {
    }

    /**
     * 状态栏颜色
     */
    public void setStatusBarTintResource(int colorId) {
        // A call made while disabled is dropped, not stored; enabling later shows whatever
        // background the view already had.
        if (statusBarTintEnabled) {
            statusBarTintView.setBackgroundResource(colorId);
        }
    }

    /**
     * 状态栏不透明度(0-255)
     */
    public void setStatusBarAlpha(int alpha) {
        if (statusBarTintEnabled) {
            // Maps the 0-255 range onto View alpha 0-1; for example, 128 gives 128/255, about
            // 0.502.
            statusBarTintView.setAlpha(alpha / 255f);
        }
    }
}
