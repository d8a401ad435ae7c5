/*
 * Contract shared by base activities, fragments and view groups for setup, layout inflation, view
 * lookup, progress dialogs and toasts.
 */
package com.peldetra.modulecommon.baseclass;

import android.view.View;

/**
 * Activity/Fragment/ViewGroup基类的公共接口
 */
public interface BaseViewInterface {
    /**
     * 初始化,参数配置
     */
    void onCreateInit();

    /**
     * 初始化内容配置
     */
    View initContentView(int layoutId);

    /**
     * 返回相应id的控件
     */
    <T extends View> T findViewByIds(int viewId);

    void showProgress();

    void showProgress(boolean cancelable);

    void showProgress(String processMsg, boolean cancelable);

    void dismissProgress();

    void showToast(String content);
}
