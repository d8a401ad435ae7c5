/*
 * Fragment counterpart of the refresh base activity, with the same page counter, abstract hooks
 * and requestFinish behaviour. Here getRefreshLayout also registers the fragment as the layout's
 * listener, so gesture callbacks reach this class only after the first successful lookup. The
 * footer and no-data helpers return early while getActivity() is null. onRefresh() is declared
 * public, so subclass overrides must be public as well.
 */
package com.peldetra.modulebase.baseclass;

import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.widget.view.CustomLoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class BaseRefreshFragment extends BaseFragment implements OnRefreshLoadMoreListener {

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
        // Page 1 is set before the subclass hook runs, so a refresh always restarts from the first
        // page.
        page = 1;
        onRefresh();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances one page per load-more gesture, e.g. 1 to 2, then 2 to 3.
        page++;
        onLoadMore();
    }

    protected abstract void onLoadMore();

    public abstract void onRefresh();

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
        // refresh_view stays null until getRefreshLayout finds the tagged view, so earlier calls
        // end nothing.
        if (refresh_view == null){
            return;
        }
        if (isNoMoreData) {
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        // Both indicators are closed because one method ends requests from either gesture.
        refresh_view.finishRefresh();
    }

    /**
     * 获取 RefreshLayout
     *
     * @return SmartRefreshLayout
     */
    @SuppressWarnings("unchecked")
    protected SmartRefreshLayout getRefreshLayout() {
        if (null == refresh_view && null != viewParent) {
            refresh_view = viewParent.findViewWithTag("RefreshLayout");
            if (refresh_view != null) {
                // This sits inside the null check, so the listener is attached once, on the lookup
                // that first finds the layout. Without this, the gesture callbacks above never
                // fire for this fragment.
                refresh_view.setOnRefreshLoadMoreListener(this);
            }
        }
        if (refresh_view == null) {
            // Only logs; the caller gets null back.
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
        // getActivity() is null while the fragment is detached. The footer needs that activity as
        // its Context, so nothing is built then.
        if (getActivity() == null)return;
        if (isAdd && footerView == null) {
            footerView = new TextView(getActivity());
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
        // Same attachment guard, although the page below is built with the base class's activity
        // field.
        if (getActivity() == null)return;
        if (isAdd) {
            if (viewNoData == null) {
                // Built once and reused on later calls.
                viewNoData = new CustomLoadingPage(activity);
            }

            viewNoData.showPage(3);
        }
    }
}
