// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from the app's
// callers: what SmartRefreshLayout needs from a header (ClassicsHeader).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新头部：内容上方的视图，随下拉露出
 */
public interface RefreshHeader {

    @NonNull
    View getView();

    /**
     * 布局状态改变时调用，头部据此换提示
     */
    void onStateChanged(@NonNull RefreshState state);

    /**
     * 刷新完成后，完成提示停留的毫秒数
     */
    int getFinishDuration();
}
