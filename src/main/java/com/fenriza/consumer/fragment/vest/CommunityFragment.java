/*
 * Shows community posts in a single, unpaged list fetched in one GET request. init styles the
 * title, sets up the adapter with an empty list and starts the request, and pull-to-refresh
 * repeats the same request, whose result replaces the whole list. Load-more is turned off. Tapping
 * a row opens the detail screen with that post passed as a Serializable extra.
 */
package com.fenriza.consumer.fragment.vest;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.vest.CommunityDetailActivity;
import com.fenriza.consumer.adapter.CommunityAdapter;
import com.fenriza.consumer.bean.CommunityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description :  Community
 */
public class CommunityFragment extends BaseFragment {

    private SmartRefreshLayout smart_refresh;
    private RecyclerView recyclerView;

    private CommunityAdapter mAdapter;


    public static CommunityFragment getInstance() {
        return new CommunityFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void findViews() {
        // titleView is not declared in this class, so it is inherited from the base fragment.
        titleView = findViewByIds(R.id.title_view);
        smart_refresh = findViewByIds(R.id.smart_refresh);
        recyclerView = findViewByIds(R.id.recycler);

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);

        // The list starts empty, so the empty view is the first state until data arrives.
        List<CommunityBean> entities = new ArrayList<>();
        mAdapter = new CommunityAdapter(entities);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mAdapter.onAttachedToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.view_request_result);

        communityList();
    }

    private void communityList() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        // onSuccess casts the result to List<CommunityBean>, so this callback is expected to
        // deliver the whole list, not a single bean.
        RequestUtil.getInstance().get(ConfigServer.COMMUNITY_LIST, params, new HttpRequestCallBack(CommunityBean.class, true) {
            @Override
            public void onSuccess(Object result, String msg) {

                List<CommunityBean> entities = (List<CommunityBean>) result;
                // Replaces the whole list, so a refresh never adds duplicates.
                mAdapter.setNewData(entities);

                // The adapter is attached after each successful load, including every refresh.
                recyclerView.setAdapter(mAdapter);
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    @Override
    protected void widgetListener() {
        // The endpoint has no paging, so only pull-to-refresh is kept.
        smart_refresh.setEnableLoadMore(false);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Uses the adapter's current list at the tapped position; the bean travels under
                // "item" as a Serializable.
                CommunityBean entity = mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", entity);
                IntentUtil.gotoActivity(activity, CommunityDetailActivity.class, bundle);
            }
        });

        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //进行数据请求

                communityList();

                // Called right after the request starts, so the pull indicator stops before the
                // response arrives; the progress shown by communityList covers the wait.
                smart_refresh.finishRefresh();
            }
        });
    }
}
