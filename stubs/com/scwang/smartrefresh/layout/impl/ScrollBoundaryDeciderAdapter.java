// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from the app's
// callers (TestFragment) and used by the stand-in SmartRefreshLayout itself.
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

/**
 * 判断内容是否已到顶部 / 底部边界
 */
public class ScrollBoundaryDeciderAdapter {

    /**
     * 内容已在顶部（不能再向上滚动），可以下拉刷新
     */
    public boolean canRefresh(View content) {
        return !content.canScrollVertically(-1);
    }

    /**
     * 内容已在底部（不能再向下滚动），可以上拉加载
     */
    public boolean canLoadMore(View content) {
        return !content.canScrollVertically(1);
    }
}
