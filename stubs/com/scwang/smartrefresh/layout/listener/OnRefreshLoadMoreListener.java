// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from the app's
// callers.
package com.scwang.smartrefresh.layout.listener;

/**
 * 同时监听下拉刷新与上拉加载
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
