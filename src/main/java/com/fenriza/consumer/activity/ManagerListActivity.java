/*
 * Loads the user's managers, one row per order, into ManagerListAdapter, and loads them again when
 * a started screen reports back: after a review returns mCommentBackCode, or after a repeat-loan
 * form returns RESULT_OK with an intent, which is first started as it is.
 */
package com.fenriza.consumer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.ManagerListAdapter;
import com.fenriza.consumer.bean.ManagerBean2;

import java.util.HashMap;
import java.util.List;

/**
 * 我的客户经理: one row per order with its manager (ManagerListAdapter). The list is loaded again
 * after a review; a repeat loan filled in for a manager (InfoLoanActivity type "3") comes back as
 * a chat intent, which is started here.
 */
public class ManagerListActivity extends BaseActivity {

    /**
     * 去评价的请求码
     */
    public static final int mCommentCode = 2024;
    /**
     * 评价成功的返回码
     */
    public static final int mCommentBackCode = 2025;
    /**
     * 再次贷款(填写资料)的请求码, ManagerListAdapter 使用
     */
    private static final int REQUEST_CHOICE_MANAGER = 2013;

    private RecyclerView recyclerView;
    private ManagerListAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_manager_list;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        recyclerView = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        titleView.setTitle("客户经理");
        mAdapter = new ManagerListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mAdapter);
        // Loaded once here; later reloads come only from onActivityResult.
        getMyManager();
    }

    @Override
    protected void widgetListener() {
        titleView.setLeftBtnImg();
    }

    /**
     * 获取我的经理人(按订单)
     */
    private void getMyManager() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        // The result is cast to List<ManagerBean2> and handed to the adapter as a whole, replacing
        // what was shown; a failure leaves the previous rows in place.
        RequestUtil.getInstance().get(ConfigServer.METHOD_GETMYMANAGERPERSONAL, params, new HttpRequestCallBack(ManagerBean2.class, true) {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                mAdapter.setList((List<ManagerBean2>) result);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match; a review screen closed with any
        // other result code leaves the list as it is.
        if (requestCode == mCommentCode && resultCode == mCommentBackCode) {
            //评价后刷新
            getMyManager();
        } else if (requestCode == REQUEST_CHOICE_MANAGER && resultCode == Activity.RESULT_OK && data != null) {
            //资料已提交, 去和经理人沟通
            startActivity(data);
            // The returned intent is started before the reload, so the chat opens straight away
            // while the list is fetched again behind it.
            getMyManager();
        }
    }
}
