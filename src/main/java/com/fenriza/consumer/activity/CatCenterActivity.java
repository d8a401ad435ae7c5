/*
 * Shows one of two tab views in a single container, the daily view or the record view, and routes
 * the shared refresh layout's pull to refresh and load more to whichever is shown, as tracked by
 * isRecord. Both views are built once in init with the same refresh layout and held in fields, so
 * switching tabs swaps them in the container without building them again or asking them to load.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldetra.modulebase.baseclass.BaseRefreshActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenriza.consumer.R;
import com.fenriza.consumer.view.CatDayView;
import com.fenriza.consumer.view.CatRecordView;

/**
 * 活动中心(猫粮): two tabs, the daily cat food tasks (CatDayView) and the cat food record
 * (CatRecordView, paged). Pull to refresh and load more go to the tab on show; the tabs report
 * back through requestFinish.
 */
public class CatCenterActivity extends BaseRefreshActivity {

    private TextView txt_day, txt_record;
    private FrameLayout view_container;
    private SmartRefreshLayout refresh_view;
    private CatDayView catDayView;
    private CatRecordView catRecordView;
    /**
     * 当前是否显示猫粮记录
     */
    private boolean isRecord;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_cat_center;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        txt_day = findViewByIds(R.id.txt_day);
        txt_record = findViewByIds(R.id.txt_record);
        view_container = findViewByIds(R.id.view_container);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        titleView.setTitle("活动中心");
        // The refresh layout must be taken before the tab views are built and before showTab runs,
        // since both use it.
        refresh_view = getRefreshLayout();
        refresh_view.setOnRefreshLoadMoreListener(this);
        catDayView = new CatDayView(activity, refresh_view);
        catRecordView = new CatRecordView(activity, refresh_view);
        showTab(false);
    }

    @Override
    protected void widgetListener() {
        titleView.setLeftBtnImg();
        txt_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        txt_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
    }

    /**
     * Keeps isRecord, the two tab highlights and the container in step; removeAllViews comes first
     * so the container only holds one tab view, since a view cannot be added while it still has a
     * parent.
     */
    private void showTab(boolean record) {
        isRecord = record;
        txt_day.setSelected(!record);
        txt_record.setSelected(record);
        view_container.removeAllViews();
        view_container.addView(record ? catRecordView : catDayView);
        // 每日猫粮只有一页
        refresh_view.setEnableLoadMore(record);
    }

    /**
     * Chooses by isRecord, so a refresh goes only to the tab on show; the hidden tab keeps
     * whatever data it had.
     */
    @Override
    protected void onRefresh() {
        if (isRecord) {
            catRecordView.onRefresh();
        } else {
            catDayView.onRefresh();
        }
    }

    @Override
    protected void onLoadMore() {
        if (isRecord) {
            catRecordView.onLoadMore();
        } else {
            catDayView.onLoadMore();
        }
    }

    /**
     * 子页面请求结束
     */
    @Override
    public void requestFinish(boolean isNoMoreData) {
        super.requestFinish(isNoMoreData);
    }
}
