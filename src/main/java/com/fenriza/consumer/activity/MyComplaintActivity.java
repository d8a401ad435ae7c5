/*
 * Shows the user's complaints as a paged list with pull-to-refresh and load-more. findViews must
 * run before init, because init configures the adapter and widgets that findViews creates and
 * binds. init then attaches the refresh listener and requests page 1. Every load goes through
 * getDictUserInfoByType, which posts one page to the complaint-list endpoint and merges the rows
 * into mDataList, the list handed to the adapter. mCurrentPage is shared by the listeners and the
 * callbacks: the listeners move it before a request, and a failed request moves it back.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.widget.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MyComplaintAdapter;
import com.fenriza.consumer.bean.UserComPlaintDatasBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的投诉列表
 */
public class MyComplaintActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private MyComplaintAdapter mAdapter;
    /**
     * Page number of the last request, starting at 1. Load-more raises it before requesting, and a
     * failed request lowers it again but never below 1.
     */
    private int mCurrentPage = 1;
    /**
     * Sent as "limit", so each page asks for up to 20 rows.
     */
    private int mPageSize = 20;
    /**
     * Rows gathered across pages. The same list object is passed to setList after each successful
     * response.
     */
    private List<UserComPlaintDatasBean.DataBean> mDataList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_complaint;
    }

    @Override
    protected void findViews() {
        // Created here rather than in init because init configures the adapter before attaching
        // it.
        mAdapter = new MyComplaintAdapter();
        titleView = findViewByIds(R.id.title_view);
        recyclerView = findViewByIds(R.id.recycler);
        mRefreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter.onAttachedToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.view_request_result);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_request_result);
        // Refresh resets to page 1 with isCleanCache true, so no progress dialog covers the pull
        // indicator. Load-more first raises the page, for example from 1 to 2, and then requests
        // page 2.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage++;
                getDictUserInfoByType(mCurrentPage,false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                getDictUserInfoByType(mCurrentPage,true);
            }
        });
        // First load: page 1 with isCleanCache false, which shows the progress dialog.
        getDictUserInfoByType(mCurrentPage,false);
    }

    @Override
    protected void widgetListener() {
        titleView.setLeftBtnImg();
    }

    /**
     * Loads one page of complaints, newest first ("createTimeSort" 2). Page 1 or a refresh clears
     * the list when its response succeeds. The progress dialog shows only for a page-1 load that is not a pull refresh.
     */
    private void getDictUserInfoByType(int currentPage, boolean isCleanCache) {
        if (currentPage == 1 && !isCleanCache) {
            showProgress();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("createTimeSort", 2);
        params.put("limit", mPageSize);
        params.put("page", currentPage);
        RequestUtil.getInstance().postJson(ConfigServer.USER_COMPLAINT_LIST, params, new HttpRequestCallBack(UserComPlaintDatasBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                UserComPlaintDatasBean bean = (UserComPlaintDatasBean) result;
                List<UserComPlaintDatasBean.DataBean> data = bean.getData();
                // Appends to the list. Page 1 and refresh calls clear it here first, so later
                // pages accumulate.
                if (currentPage == 1 || isCleanCache) {
                    mDataList.clear();
                }
                mDataList.addAll(data);
                // The adapter is always updated. An empty result clears it and shows the
                // empty view.
                if (mDataList.size() > 0) {
                    mAdapter.setList(mDataList);
                } else {
                    mAdapter.setList(mDataList);
                    mAdapter.setEmptyView(R.layout.view_request_result);
                }
                // Both indicators are finished whichever gesture started the load, so neither
                // stays spinning.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onFail(String code, String msg) {
                // Undoes the load-more increment. If a page-3 request fails, mCurrentPage drops
                // back to 2, so the next load-more retries page 3. A failed page-1 load would
                // leave 0, which is clamped back to 1.
                mCurrentPage--;
                if (mCurrentPage < 1) mCurrentPage = 1;
                dismissProgress();
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }
}
