/*
 * Shows a paged cat-food record list and loads it through a JSON POST that carries page and limit.
 * The page field tracks the last page asked for: the constructor fetches page 1, onLoadMore moves
 * it forward and onRefresh reloads from page 1. Each response either replaces the list (page 1) or
 * appends to it, then updates the adapter. It also tells a hosting CatCenterActivity through
 * requestFinish whether more data may follow.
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
import com.fenriza.consumer.adapter.CatRecordAdapter;
import com.fenriza.consumer.bean.CatRecordBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一个viewGroup作为一个fragment
 *
 */
public class CatRecordView extends BaseViewGroup {

    private ListView lv_base;
    private ArrayList<CatRecordBean.DataBean> arrayList;
    private CatRecordAdapter adapter;


    /**
     * One-based number of the most recently requested page; pageSize is the limit sent by the
     * constructor and by load-more.
     */
    private int page = 1;
    private int pageSize = 10;
    private SmartRefreshLayout refresh_view;

    public CatRecordView(Context context) {
        super(context);
    }

    public CatRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CatRecordView(Context context, SmartRefreshLayout refresh_view) {
        super(context);
        this.refresh_view = refresh_view;
        showProgress();
        getCatFoodRecord(page, pageSize);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_cat_record;
    }

    @Override
    public void findViews() {
        RelativeLayout view_item_root = findViewByIds(R.id.view_item_root);
        lv_base = findViewByIds(R.id.lv_base);
        view_item_root.setMinimumHeight(ScreenUtil.getScreenHeightPx() - ScreenUtil.getStatusBarHeight() - ScreenUtil
                .dip2px(101));
    }

    @Override
    public void widgetListener() {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The null check keeps a repeated init from swapping out the list that pending responses
        // fill.
        if (adapter == null) {
            arrayList = new ArrayList<>();
            adapter = new CatRecordAdapter(context, arrayList);
            lv_base.setAdapter(adapter);
        }
    }

    protected void requestFinish(boolean isNoMoreData) {
        if (context instanceof CatCenterActivity) {
            ((CatCenterActivity) context).requestFinish(isNoMoreData);
        }
    }

    /**
     * 获取猫粮记录
     *
     * @param page
     * @param limit
     */
    private void getCatFoodRecord(final int page, int limit) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("page", page);
        RequestUtil.getInstance().postJson(ConfigServer.FIND_CAPITAL_DETAIL, params, new HttpRequestCallBack
                (CatRecordBean.class) {
            @Override
            public void onSuccess(Object result, String resultMsg) {
                CatRecordBean beans = (CatRecordBean) result;
                List<CatRecordBean.DataBean> data = beans.getData();
                // The captured page argument, not the field, decides this, so any page-1 response
                // clears the list before adding rows, which is how a refresh replaces the old
                // rows.
                if (page == 1) {
                    arrayList.clear();
                }
                arrayList.addAll(data);
                adapter.notifyDataSetChanged();
                // A response with fewer than 10 rows is taken as the last page: 4 rows give
                // requestFinish(true), 10 rows give false.
                if (data.size() < 10) {
                    requestFinish(true);
                } else {
                    requestFinish(false);
                }
                dismissProgress();
            }


            @Override
            public void onFail(String resultCode, String resultMsg) {
                // A failure also stops load-more, and a failed load-more gives its page back.
                if (page > 1) {
                    // Example: with the field at 3 after a load-more, a failed page-3 request sets
                    // it back to 2.
                    CatRecordView.this.page = page - 1;
                }
                requestFinish(true);
                showToast(resultMsg);
                dismissProgress();
            }
        });
    }


    public void onLoadMore() {
        // page is advanced before the request and is rolled back if the request fails, so the
        // next try asks for that page again.
        getCatFoodRecord(++page, pageSize);
    }

    public void onRefresh() {
        // The limit covers every row already shown, so a refresh keeps the list as long: 25 loaded
        // rows ask for page 1 with limit 25, while 7 rows ask with the minimum limit of 10.
        getCatFoodRecord(1, arrayList.size() > 10 ? arrayList.size() : 10);
    }
}
