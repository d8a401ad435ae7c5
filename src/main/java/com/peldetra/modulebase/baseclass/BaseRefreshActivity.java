/*
 * Base activity that turns SmartRefreshLayout pull-to-refresh and load-more gestures into a page
 * counter plus two abstract hooks. Each gesture updates page first and then calls the subclass's
 * onRefresh or onLoadMore, which can read page to build its request. When that request ends, the
 * subclass calls requestFinish to close the layout's indicators. The layout is found lazily by its
 * tag, and requestFinish does nothing until getRefreshLayout has found it. This lookup does not
 * register the activity as the layout's listener.
 */
package com.peldetra.modulebase.baseclass;

import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.widget.view.CustomLoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class BaseRefreshActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    /**
     * 下拉刷新 与 上拉加载更多
     */
    private SmartRefreshLayout refresh_view;
    /**
     * 初始化数据 的第一页
     */
    protected int page = 1;
    /**
     * 没有更多数据了
     */
    private TextView footerView;
    /**
     * 没有数据
     */
    private CustomLoadingPage viewNoData;


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset before the hook so the subclass sees page 1 when it builds its request.
        page = 1;
        onRefresh();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the hook, so the first load-more after a refresh asks for page 2.
        page++;
        onLoadMore();
    }

    protected abstract void onLoadMore();

    protected abstract void onRefresh();

    /**
     * 请求结束
     */
    protected void requestFinish() {
        requestFinish(false);
    }

    /**
     * 请求结束
     *
     * @param isNoMoreData 是否没有更多数据了
     */
    protected void requestFinish(boolean isNoMoreData) {
        // refresh_view is set only by getRefreshLayout. Without an earlier successful lookup, both
        // indicators are left as they are.
        if (refresh_view == null) return;
        if (isNoMoreData) {
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        // Refresh is finished on every call too, because this method serves both gestures and does
        // not track which one started the request.
        refresh_view.finishRefresh();
    }

    /**
     * 获取 RefreshLayout
     *
     * @return SmartRefreshLayout
     */
    @SuppressWarnings("unchecked")
    protected SmartRefreshLayout getRefreshLayout() {
        if (refresh_view == null && null != viewParent) {
            // The result is cached in refresh_view, so the tag search repeats only until a view is
            // found. viewParent comes from the base class, and the search is skipped while it is
            // null.
            refresh_view = viewParent.findViewWithTag("RefreshLayout");
        }
        if (refresh_view == null) {
            // A missing tag only logs, and callers receive null.
            LogUtil.e("RefreshLayout 必须设置 Tag=\"RefreshLayout\"！！！");
        }
        return refresh_view;
    }

    /**
     * 设置没有更多的提示信息
     *
     * @param isAdd
     */
    protected void setFooterNoMoreData(boolean isAdd) {
        // The footer is created at most once. Later calls, and any call with isAdd false, change
        // nothing.
        if (isAdd && footerView == null) {
            footerView = new TextView(activity);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(50));
            footerView.setLayoutParams(params);

            footerView.setGravity(Gravity.CENTER);
            footerView.setTextSize(14);
            footerView.setText("没有更多数据了");
        }
    }

    /**
     * 没有数据
     *
     * @param isAdd
     */
    protected void setFooterNoData(boolean isAdd) {
        if (isAdd) {
            // One CustomLoadingPage is built and then reused on repeated calls.
            if (viewNoData == null) {
                viewNoData = new CustomLoadingPage(activity);
            }

            viewNoData.showPage(3);
        }
    }
}
