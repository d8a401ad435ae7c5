// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the states the stand-in
// layout passes to its header and footer.
package com.scwang.smartrefresh.layout.constant;

/**
 * 刷新布局的状态
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
