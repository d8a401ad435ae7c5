/*
 * X5 WebView set up for modern pages: JavaScript and DOM storage on, laid out to the page's
 * viewport and zoomed out to fit. It also owns a thin indeterminate progress bar, hidden at first,
 * that the hosting page shows or hides itself.
 */
package com.fenriza.consumer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯X5内核WebView, with JavaScript on and a thin progress bar along its top that the page
 * shows or hides through setShowProgress.
 */
public class MyX5WebView extends WebView {

    private ProgressBar progressBar;

    public MyX5WebView(Context context) {
        // Code-created instances take the same path as XML ones, so settings and the progress bar
        // are set up once either way.
        this(context, null);
    }

    public MyX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Indeterminate, so callers never need to feed it a percentage, only toggle it.
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        // Added as a child across the full width; its height of 6 is raw pixels, not dp, so it
        // looks thinner on denser screens.
        addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));
    }

    private void initWebViewSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // Wide viewport lets a page's viewport meta tag set its layout width; overview mode then
        // zooms out so that width fits the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
    }

    /**
     * 显示或隐藏加载进度条
     */
    public void setShowProgress(boolean showProgress) {
        // progressBar is made in the constructor, so this works at any time after construction.
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }
}
