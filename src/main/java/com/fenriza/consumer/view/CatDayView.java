/*
 * Shows a daily cat-food record list inside a view group and fills it from one server call. The
 * constructor that takes the SmartRefreshLayout shows a progress indicator and sends the request
 * at once. init builds the adapter over arrayList, and the request callbacks replace that list's
 * content and refresh the adapter. Both callbacks report completion to a hosting CatCenterActivity
 * through requestFinish, and onRefresh simply repeats the request because this list has no paging.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.CatCenterActivity;
import com.fenriza.consumer.adapter.CatEveryDayAdapter;
import com.fenriza.consumer.bean.CatEveryDayBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一个viewGroup作为一个fragment
 *
 */
public class CatDayView extends BaseViewGroup {
    public ListView lv_base;
    private ArrayList<CatEveryDayBean> arrayList;
    private CatEveryDayAdapter adapter;
    public SmartRefreshLayout refresh_view;

    public CatDayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public CatDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatDayView(Context context) {
        super(context);

    }

    /**
     * The request starts here, so the callbacks that touch arrayList and adapter rely on init
     * having run before the response arrives.
     */
    public CatDayView(Context context, SmartRefreshLayout refresh_view) {
        super(context);
        this.refresh_view = refresh_view;
        showProgress();
        getEverydayCatFoodRecord();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_cat_day;
    }

    @Override
    public void findViews() {
        lv_base = findViewByIds(R.id.lv_base);
        RelativeLayout view_item_root = findViewByIds(R.id.view_item_root);
        // The minimum height is the screen height minus the status bar and 101 dp; a 1920 px
        // screen with a 60 px status bar at density 3 gives about 1920 - 60 - 303 = 1557 px.
        view_item_root.setMinimumHeight(ScreenUtil.getScreenHeightPx() - ScreenUtil.getStatusBarHeight() - ScreenUtil
                .dip2px(101));
    }

    @Override
    public void widgetListener() {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The null check keeps a second init from replacing the list and adapter that a pending
        // request writes into.
        if (adapter == null) {
            arrayList = new ArrayList<>();
            adapter = new CatEveryDayAdapter(context, arrayList);
            lv_base.setAdapter(adapter);
        }

    }

    private void getEverydayCatFoodRecord() {
        HashMap<String, Object> map = new HashMap<>();
        RequestUtil.getInstance().get(ConfigServer.METHOD_GETEVERYDAYCATFOODRECORD, map, new HttpRequestCallBack
                (CatEveryDayBean.class, true) {
            @Override
            public void onSuccess(Object result, String resultMsg) {
                // The whole list is replaced on every success, so a refresh never duplicates rows.
                arrayList.clear();
                ArrayList<CatEveryDayBean> beans = (ArrayList<CatEveryDayBean>) result;
                arrayList.addAll(beans);
                adapter.notifyDataSetChanged();
                // Both callbacks pass false, so this list never tells the host that no more data
                // exists.
                requestFinish(false);
                dismissProgress();
            }

            @Override
            public void onFail(String resultCode, String resultMsg) {
                requestFinish(false);
                showToast(resultMsg);
                dismissProgress();
            }
        });

    }

    protected void requestFinish(boolean isNoMoreData) {
        // Hosts other than CatCenterActivity get no completion signal.
        if (context instanceof CatCenterActivity) {
            ((CatCenterActivity) context).requestFinish(isNoMoreData);
        }
    }

    public void onLoadMore() {

    }

    public void onRefresh() {
        getEverydayCatFoodRecord();
    }
}
