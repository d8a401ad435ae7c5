// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from the app's
// callers: the layout as the refresh / load-more listeners see it.
package com.scwang.smartrefresh.layout.api;

/**
 * 刷新布局：监听器拿到它，用来结束刷新或加载
 */
public interface RefreshLayout {

    /**
     * 结束刷新：头部显示完成，随后收起
     */
    void finishRefresh();

    /**
     * 结束加载：尾部显示完成，随后收起
     */
    void finishLoadMore();
}
