// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from the app's
// callers: what SmartRefreshLayout needs from a footer (ClassicsFooter).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 加载尾部：内容下方的视图，随上拉露出
 */
public interface RefreshFooter {

    @NonNull
    View getView();

    /**
     * 布局状态改变时调用，尾部据此换提示
     */
    void onStateChanged(@NonNull RefreshState state);

    /**
     * 没有更多数据时为 true，尾部改为显示“没有更多数据了”
     */
    void setNoMoreData(boolean noMoreData);

    /**
     * 加载完成后，完成提示停留的毫秒数
     */
    int getFinishDuration();
}
