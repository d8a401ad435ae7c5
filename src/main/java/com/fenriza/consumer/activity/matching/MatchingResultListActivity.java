/*
 * Lists the managers matched to an order. It runs the same manager request as the loading screen
 * and shows the full result in a RecyclerView, with a footer that reports the count. Both
 * pull-to-refresh and load-more resend that identical request and replace the whole list. The
 * screen closes when a launched screen returns RESULT_OK for request code 2015.
 */
package com.fenriza.consumer.activity.matching;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MatchingResultListAdapter;
import com.fenriza.consumer.bean.MatchingResultBean;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchingResultListActivity extends BaseActivity {

    private TextView txt_tips;

    public SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private MatchingResultListAdapter adapter;

    private TextView textView;

    private String orderId = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_matching_result_list;
    }

    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);
        txt_tips = findViewByIds(R.id.txt_tips);
        recyclerView = findViewByIds(R.id.recyclerView);
        refreshLayout = findViewByIds(R.id.refreshLayout);
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // The adapter is created here, before widgetListener attaches the footer to it. The order
        // id is copied in so each item can refer to the same order.
        adapter = new MatchingResultListAdapter(1);

        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("orderId", "");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter.setOrderId(orderId);
        // Only this first load shows the blocking progress dialog. Refresh and load-more pass
        // false.
        sayManagers(true);
    }

    @Override
    public void widgetListener() {
        // The footer's text view is kept in a field because the success callback writes the
        // manager count into it.
        View inflate = getLayoutInflater().inflate(R.layout.matching_foot_layout, null);
        textView = inflate.findViewById(R.id.txt_tips);
        adapter.addFooterView(inflate);

        titleView.setLeftBtnImg();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                sayManagers(false);
                // Both gestures are marked finished right away, without waiting for the response.
                // Load-more sends no page data, so it reloads the same full list rather than
                // appending.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                sayManagers(false);
                refreshLayout.finishRefresh();
            }
        });
    }

    private void sayManagers(boolean isFlag) {

        if (isFlag) {
            showProgress();
        }

        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();

        HashMap<String, Object> params = new HashMap<>();
        params.put("cityCode", locationBean.getCityCode());
        params.put("adCode", locationBean.getAdCode());
        params.put("latitude", locationBean.getLatitude());
        params.put("longitude", locationBean.getLongitude());
        params.put("orderId", orderId);
        params.put("bistanceCriteria", true);

        RequestUtil.getInstance().post(ConfigServer.METHOD_SAYMANAGERS, params, new HttpRequestCallBack(MatchingResultBean.class, true) {

            @Override
            public void onSuccess(Object object, String info) {
                ArrayList<MatchingResultBean> arrayList1 = (ArrayList<MatchingResultBean>) object;
                // setNewInstance replaces any previous data, and the adapter is attached again on
                // every success. For example, 3 results give the footer text "系统为您推荐了 3 位经理人".
                adapter.setNewInstance(arrayList1);

                recyclerView.setAdapter(adapter);
                textView.setText(String.format("系统为您推荐了 %s 位经理人", adapter.getData().size()));
                // The tips view is hidden only after a successful response. On failure it stays as
                // it was and a toast is shown.
                txt_tips.setVisibility(View.GONE);
                dismissProgress();
            }

            @Override
            public void onFail(String code, String info) {
                dismissProgress();
                showToast(info);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes only when both conditions hold: request code 2015 and RESULT_OK. Any
        // other result leaves it open.
        if (requestCode == 2015 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
