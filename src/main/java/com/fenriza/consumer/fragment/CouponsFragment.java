/*
 * Shows a paged list of the current user's coupons of one type, with pull-to-refresh and
 * load-more. init builds the adapter and requests page 1, and the listener's refresh resets to
 * page 1 while load-more moves to the next page only while fewer rows have arrived than the
 * server's count. couponsList sends the page, type and user id, and its callback either replaces
 * the list (page 1) or appends to it. Every outcome ends in requestFinish, which stops the refresh
 * and load-more indicators.
 */
package com.fenriza.consumer.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.CouponsAdapter;
import com.fenriza.consumer.bean.CouponsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description :  优惠券列表
 */
public class CouponsFragment extends BaseFragment {

    private SmartRefreshLayout smartRefresh;
    private RecyclerView recyclerView;

    private CouponsAdapter mAdapter;
    /**
     * Mirrors the rows the adapter shows: it is cleared and refilled on page 1 and appended to on
     * later pages.
     */
    private ArrayList<CouponsBean.DataBean> entities;

    private String type;
    /**
     * One-based page number sent as "page"; refresh resets it to 1 and load-more increments it
     * before requesting.
     */
    private int page = 1;
    /**
     * count is the server's total number of coupons and total is how many rows have been received
     * so far. Example with count 25 and pages of 10: after pages 1 and 2 total is 20, and 20 < 25,
     * so page 3 is requested; after it total is 25 and the next pull shows the no-more-data toast.
     */
    private int count, total;


    /**
     * Stores the coupon type in the argument bundle under "type", the same key init reads back.
     */
    public static CouponsFragment newInstance(String type) {
        CouponsFragment fragment = new CouponsFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_coupons;
    }

    @Override
    protected void findViews() {
        smartRefresh = findViewByIds(R.id.smart_refresh);
        recyclerView = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The type is sent with every request and also handed to the adapter below.
        type = savedInstanceState.getString("type");
        entities = new ArrayList<>();
        mAdapter = new CouponsAdapter(entities);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter.onAttachedToRecyclerView(recyclerView);
        // The adapter shows this layout whenever its list is empty.
        mAdapter.setEmptyView(R.layout.view_request_result);
        mAdapter.setType(type);

        // Initial load, with page still 1.
        couponsList();
    }

    @Override
    protected void widgetListener() {
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (total < count) {
                    page++;
                    couponsList();
                } else {
                    showToast("已没有更多数据");
                    // Passes no no-more-data flag, so the load-more gesture stays enabled and the
                    // toast shows again on the next pull.
                    requestFinish();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                couponsList();
            }
        });
    }

    /**
     * Requests one page of coupons with a fixed limit of 10. It needs the application to hold a
     * user bean, because the user id is read from it without a null check.
     */
    private void couponsList() {
        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        HashMap<String, Object> params = new HashMap<>();
        params.put("limit", "10");
        params.put("opSource", "3");
        params.put("page", page);
        params.put("type", type);
        params.put("userId", userInfoBean.getUserId());

        RequestUtil.getInstance().postJson(ConfigServer.RECEIVE_COUPONS_LIST, params, new HttpRequestCallBack(CouponsBean.class) {

            @Override
            public void onSuccess(Object result, String msg) {
                CouponsBean bean = (CouponsBean) result;
                // When data is null, the list and both counters stay as they were, but the
                // indicators are still stopped below.
                if (bean.getData() != null) {
                    List<CouponsBean.DataBean> entities = bean.getData();
                    // Parses the server count from a string; a non-numeric value throws
                    // NumberFormatException.
                    count = Integer.valueOf(bean.getCount());

                    // Page 1 restarts total at this page's size and replaces the list; later pages
                    // add their size and append.
                    if (page == 1) {
                        total = entities.size();
                        CouponsFragment.this.entities.clear();
                        CouponsFragment.this.entities.addAll(entities);
                        mAdapter.setNewInstance(entities);

                        // The adapter is attached to the RecyclerView here, after the first page
                        // arrives, and not in init.
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        total += entities.size();
                        CouponsFragment.this.entities.addAll(entities);
                        mAdapter.addData(entities);
                    }
                }
                dismissProgress();
                requestFinish();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
                requestFinish();
            }
        });
    }


    protected void requestFinish() {
        requestFinish(false);
    }

    /**
     * Returns quietly when the layout was never bound. A true flag would disable further
     * load-more; the no-arg overload always passes false.
     */
    protected void requestFinish(boolean isNoMoreData) {
        if (smartRefresh == null) {
            return;
        }
        if (isNoMoreData) {
            smartRefresh.finishLoadMoreWithNoMoreData();
        } else {
            smartRefresh.finishLoadMore();
        }
        smartRefresh.finishRefresh();
    }
}
