/*
 * Lists the coupons usable for an amount and returns the user's choice to the caller as the
 * "couponsId" result extra, with an empty id meaning no coupon. couponsList fetches the list for
 * actualFee and refills both the entities list and the adapter. Pull-to-refresh runs couponsList
 * again, and load-more is turned off. The item click handler reads from entities, so entities has
 * to stay in step with the adapter's data for positions to match.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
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
 * 可用优惠券列表界面
 */
public class UsableCouponsActivity extends BaseActivity {
    private SmartRefreshLayout smartRefresh;
    private RecyclerView recyclerView;
    private CouponsAdapter mAdapter;
    private ArrayList<CouponsBean.DataBean> entities;
    /**
     * The amount sent with each request; it stays 0 unless init restores it from the saved state
     * bundle.
     */
    private long actualFee=0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_usable_coupons;
    }

    @Override
    protected void findViews() {
        // titleView is inherited rather than declared in this class.
        titleView = findViewByIds(R.id.title_view);
        smartRefresh = findViewByIds(R.id.smart_refresh);
        recyclerView = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Only a non-null bundle changes actualFee; a fresh start keeps it at 0.
            actualFee = savedInstanceState.getLong("actualFee");
        }
        titleView.setLeftBtnImg();
        entities = new ArrayList<>();
        // The adapter starts over the empty entities list; couponsList later fills it.
        mAdapter = new CouponsAdapter(entities);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter.onAttachedToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.view_request_result);
        mAdapter.setType("1");

        // First load runs directly from init, without waiting for a pull-to-refresh.
        couponsList();
    }

    @Override
    protected void widgetListener() {
        titleView.setRightBtnTxtColor(R.color.color_B19655);
        // The right button returns an empty couponsId; its text is set by couponsList depending on
        // whether any coupons came back.
        titleView.setRightBtnTxt(view -> {
            Intent intent = new Intent();
            intent.putExtra("couponsId", "");
            setResult(RESULT_OK, intent);
            IntentUtil.finish(activity);
        });

        // Only refresh fetches data, so load-more is disabled and onLoadMore is left empty.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                couponsList();
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes entities, which couponsList refills with the same items it gives
            // the adapter.
            CouponsBean.DataBean dataBean = entities.get(position);
            Intent intent = new Intent();
            intent.putExtra("couponsId", dataBean.getId());
            setResult(RESULT_OK, intent);
            IntentUtil.finish(activity);
        });
    }

    /**
     * 查询优惠券列表
     */
    private void couponsList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("amount", actualFee);
        // onSuccess casts the result to a List of DataBean, so this callback has to deliver a list
        // of that class.
        RequestUtil.getInstance().get(ConfigServer.RECEIVE_USABLE_COUPONS_BY_AMOUNT, params, new HttpRequestCallBack(
                CouponsBean.DataBean.class, true) {
            @Override
            public void onSuccess(Object object, String resp_msg) {
                List<CouponsBean.DataBean> dataBeans = (List<CouponsBean.DataBean>) object;
                // The "skip" button text appears only when at least one coupon exists; an empty
                // list clears it so the button shows no text.
                if (dataBeans.size() > 0) {
                    titleView.setRightBtnTxt("暂不选择");
                } else {
                    titleView.setRightBtnTxt("");
                }
                // entities is cleared and refilled, not replaced, so the item click handler keeps
                // reading the same list object.
                entities.clear();
                entities.addAll(dataBeans);

                mAdapter.setNewData(dataBeans);
                // The adapter is attached on each success, so the first result also attaches it to
                // the RecyclerView.
                recyclerView.setAdapter(mAdapter);
                dismissProgress();
                // Ends the refresh and load-more indicators on success, as onFail does on failure.
                requestFinish();
            }

            @Override
            public void onFail(String resp_code, String resp_msg) {
                dismissProgress();
                showToast(resp_msg);
                requestFinish();
            }
        });

    }

    /**
     * Default overload: load-more ends normally, not as having no more data.
     */
    protected void requestFinish() {
        requestFinish(false);
    }

    protected void requestFinish(boolean finishWithNoMoreData) {
        // Returns early if the refresh layout was never found, so a callback that arrives then
        // does not throw.
        if (smartRefresh == null) {
            return;
        }
        // true ends load-more in the no-more-data state; either way the refresh indicator is
        // stopped as well.
        if (finishWithNoMoreData) {
            smartRefresh.finishLoadMoreWithNoMoreData();
        } else {
            smartRefresh.finishLoadMore();
        }
        smartRefresh.finishRefresh();
    }
}
