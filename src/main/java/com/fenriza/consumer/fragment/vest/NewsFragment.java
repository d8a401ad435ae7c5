/*
 * Shows a list of messages loaded from the MESSAGE endpoint. init colours the title bar, builds an
 * empty adapter and layout manager, and sends the request. The adapter is attached to the
 * RecyclerView only inside the success callback, after the data is set, so after a failed request
 * the list has no adapter and only a toast appears.
 */
package com.fenriza.consumer.fragment.vest;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.NewsAdapter;
import com.fenriza.consumer.bean.NewsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private NewsAdapter mAdapter;

    public static NewsFragment getInstance() {
        return new NewsFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void findViews() {
        // titleView is not declared here, so it comes from BaseFragment.
        titleView = findViewByIds(R.id.title_view);
        recyclerView = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The colours are passed as resource ids, not resolved colour values.
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);
        List<NewsBean> entities = new ArrayList<>();
        mAdapter = new NewsAdapter(entities);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        message();
    }

    private void message() {
        HashMap<String, Object> params = new HashMap<>();
        RequestUtil.getInstance().get(ConfigServer.MESSAGE, params, new HttpRequestCallBack(NewsBean.class,true) {
            @Override
            public void onSuccess(Object object, String msg) {
                // The cast relies on the callback, built with NewsBean.class and true, handing
                // back a List of NewsBean.
                List<NewsBean> entities = (List<NewsBean>) object;
                mAdapter.setNewData(entities);
                recyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void widgetListener() {

    }
}
