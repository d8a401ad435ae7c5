/*
 * X5 WebView subclass that applies the same settings from both constructors, so views built in
 * code and views inflated from XML behave alike before any page loads.
 */
package com.peldetra.modulebase.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯X5 WebView, 打开 H5 页面(协议、合同、分享页)所需的设置
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initWebViewSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        WebSettings webSetting = getSettings();
        // JavaScript and DOM storage let script-driven pages run; wide viewport with overview mode
        // fits the page width to the view.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
    }
}
