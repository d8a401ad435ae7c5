/*
 * Fills a manager header and a paged review list. init reads either a full manager bean or only a
 * user id from the Bundle passed to it; with the bean the header is drawn at once, with the id the
 * header is fetched from USER_INFO, and in both cases page 1 of reviews is requested. Reviews
 * accumulate in mDataList, which a page-1 reply clears, and mCurrentPage holds the last page asked
 * for: load more moves it forward, refresh resets it to 1 and a failed request steps it back.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.bean.NearbyManagerBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.ManagerDetailAdapter;
import com.fenriza.consumer.bean.UserCommentBeanNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 经理人详情: the manager's profile and the reviews users gave. Opened with the manager bean
 * ("nearby") from the nearby and matching lists, or with type "1" and the manager's "userId" from
 * orders, in which case the profile is loaded first.
 */
public class ManagerDetailActivity extends BaseActivity {

    private ImageView img_photo;
    private TextView txt_name, txt_info, txt_pay_order;
    private RecyclerView recyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private ManagerDetailAdapter mAdapter;
    private String userId;
    private int mCurrentPage = 1;
    private int mPageSize = 20;
    private List<UserCommentBeanNew.DataBean> mDataList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_manager_detail;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        img_photo = findViewByIds(R.id.img_photo);
        txt_name = findViewByIds(R.id.txt_name);
        txt_info = findViewByIds(R.id.txt_info);
        txt_pay_order = findViewByIds(R.id.txt_pay_order);
        recyclerView = findViewByIds(R.id.recycler);
        mRefreshLayout = findViewByIds(R.id.refreshLayout);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        titleView.setTitle("经理人详情");
        mAdapter = new ManagerDetailAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mAdapter);
        // With no Bundle nothing is loaded: userId stays null and the list stays empty.
        if (savedInstanceState == null) {
            return;
        }
        // A non-null bean wins; its id becomes the user id for the review request.
        NearbyManagerBean bean = (NearbyManagerBean) savedInstanceState.getSerializable("nearby");
        if (bean != null) {
            userId = bean.getId();
            showManager(bean);
        } else {
            // Falls back to an empty id when the key is absent, so the requests still go out with
            // userId "".
            userId = savedInstanceState.getString("userId", "");
            getManagerInfo();
        }
        getCommentList(mCurrentPage, false);
    }

    @Override
    protected void widgetListener() {
        titleView.setLeftBtnImg();
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage++;
                getCommentList(mCurrentPage, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                getCommentList(mCurrentPage, true);
            }
        });
    }

    private void showManager(NearbyManagerBean bean) {
        Util.loadManagerImage(activity, bean.getHeadImgUrl(), img_photo);
        // The real name is preferred and the nickname shown only when it is empty or null; sex "0"
        // shows 女 and any other value, null included, shows 男, e.g. sex "1", age 35, workExp 8
        // gives "男  35岁  从业经验:8年".
        txt_name.setText(TextUtils.isEmpty(bean.getRealName()) ? bean.getNickname() : bean.getRealName());
        txt_info.setText(("0".equals(bean.getSex()) ? "女" : "男") + "  " + bean.getAge() + "岁  从业经验:" + bean.getWorkExp() + "年");
        txt_pay_order.setText("已成交订单数:" + bean.getOrderCount());
    }

    /**
     * 获取经理人信息
     */
    private void getManagerInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        RequestUtil.getInstance().get(ConfigServer.USER_INFO, params, new HttpRequestCallBack(NearbyManagerBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                showManager((NearbyManagerBean) result);
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 获取经理人收到的评价, page 1 or a refresh starts the list again
     */
    private void getCommentList(int currentPage, boolean isCleanCache) {
        // Only a first load shows the progress dialog; a refresh (isCleanCache true) and later
        // pages rely on the refresh layout's own header and footer.
        if (currentPage == 1 && !isCleanCache) {
            showProgress();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("limit", mPageSize);
        params.put("page", currentPage);
        RequestUtil.getInstance().get(ConfigServer.USER_COMMENT_LIST, params, new HttpRequestCallBack(UserCommentBeanNew.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                // currentPage is the value captured when the request was made, so a page-1 reply
                // clears the old rows even if mCurrentPage has moved since.
                if (currentPage == 1) {
                    mDataList.clear();
                }
                List<UserCommentBeanNew.DataBean> data = ((UserCommentBeanNew) result).getData();
                if (data != null) {
                    mDataList.addAll(data);
                }
                mAdapter.setList(mDataList);
                mRefreshLayout.finishRefresh();
                // A short page means the end: with mPageSize 20, a reply of 13 rows marks no more
                // data, while exactly 20 leaves load more open, so a final full page costs one
                // more request that comes back short.
                if (data == null || data.size() < mPageSize) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // Undoes the increment from load more so the same page is asked for again next
                // time, e.g. a failed page 3 leaves mCurrentPage at 2; a failed refresh goes from
                // 1 to 0 and is clamped back to 1.
                mCurrentPage--;
                if (mCurrentPage < 1) mCurrentPage = 1;
                dismissProgress();
                showToast(msg);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }
}
