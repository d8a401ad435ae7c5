/*
 * Shows a list of new-user coupons on a red-orange themed screen and closes the screen when the
 * bottom button is tapped. The coupon list comes only from the Bundle handed to init, under the
 * key "arrayList"; when that Bundle is null, beans stays unset and no adapter or layout manager is
 * attached. findViews styles the title bar, init builds the vertical list, and widgetListener
 * wires the button to finish the activity. A separate request method fetches coupons from the
 * server and closes the screen 1.5 seconds after success.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.NewPeopleGiftAdapter;
import com.fenriza.consumer.bean.CouponsBean;

import java.util.HashMap;
import java.util.List;

public class NewPeopleGiftActivity extends BaseActivity {
    private TitleView title_view;
    private RecyclerView recyclerView;
    private List<CouponsBean.DataBean> beans;
    private Button btn_code_login;
    /**
     * Bound to the main looper so the delayed finish after a successful request runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setStatusBarColorAndAlpha(int color, int alpha) {
        // Ignores the color argument and always passes the coupon screen's color resource, keeping
        // the status bar matched to the title bar colored in findViews; only alpha is passed
        // through.
        super.setStatusBarColorAndAlpha(R.color.color_F45B3F, alpha);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_people_gift;
    }

    @Override
    protected void findViews() {
        title_view = findViewByIds(R.id.title_view);
        recyclerView = findViewByIds(R.id.recycler);
        btn_code_login = findViewByIds(R.id.btn_code_login);
        title_view.setBackgroundColor(getResources().getColor(R.color.color_F45B3F));
        title_view.setTitle(StringUtil.makeColorText("收到的新人礼包", "#FFFFFF"));
        title_view.setLeftBtnImg(R.drawable.back_white_icon);

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Unchecked cast: the stored Serializable must be a list of CouponsBean.DataBean,
            // because it is handed straight to the adapter below.
            beans = (List<CouponsBean.DataBean>) savedInstanceState.getSerializable("arrayList");
            title_view.setLeftBtnImg();
            title_view.setTitleBgColor(R.color.color_F45B3F);

            NewPeopleGiftAdapter mAdapter = new NewPeopleGiftAdapter();
            LinearLayoutManager news = new LinearLayoutManager(activity);
            news.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(news);
            mAdapter.onAttachedToRecyclerView(recyclerView);
            // Set before the data so that an empty list shows the request-result layout instead of
            // a blank area.
            mAdapter.setEmptyView(R.layout.view_request_result);
            mAdapter.setNewInstance(beans);
            recyclerView.setAdapter(mAdapter);
        }

    }

    @Override
    protected void widgetListener() {
       btn_code_login.setOnClickListener(v -> IntentUtil.finish(activity));
    }

    /**
     * Sends a GET with an empty parameter map. Both callbacks hide the progress and show the
     * server message. Success also schedules a finish 1500 ms later so the toast is seen first.
     * Failure leaves the screen open.
     */
    private void receiveRedCouponsList() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        RequestUtil.getInstance().get(ConfigServer.RECEIVE_RED_COUPONS_LIST, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                showToast(msg);
                dismissProgress();
                mHandler.postDelayed(() -> {
                    IntentUtil.finish(activity);

                }, 1500);
            }

            @Override
            public void onFail(String errCode, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }
}
