/*
 * Shows a timed progress animation while it fetches matching managers for an order. It then
 * forwards the results to the list screen, or to the no-result screen when nothing was found. Two
 * independent events both call next(): the timer finishing, and the request completing (success,
 * or any failure code other than "1"). The isLoadDone flag lets only the second of these navigate.
 * Code "1" shows the empty view instead, so navigation never happens in that case.
 */
package com.fenriza.consumer.activity.matching;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.MatchingResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class MatchingLoadingActivity extends BaseActivity {

    private TitleView title_view;

    private ProgressBar view_progress;

    private TextView txt_Progress;

    private RelativeLayout view_txt_parent;

    private LinearLayout mViewLayout;

    private ConstraintLayout mEmptyLayout;

    private String orderId = "";

    /**
     * Length in milliseconds that the progress bar maps to 0 to 100 percent.
     */
    private int max = 1000 * 5;

    /**
     * Set by whichever of the timer or the request finishes first. The next call to next() then
     * sees it and navigates.
     */
    private boolean isLoadDone = false;

    /**
     * Holds the fetched managers. It is passed whole as the Serializable "list" extra.
     */
    private Vector<MatchingResultBean> arrayList = new Vector<>();

    private CountDownTimer countDownTimer = null;

    @Override
    public int getContentViewId() {
        return R.layout.activity_matching_loading;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        view_progress = findViewByIds(R.id.view_progress);
        txt_Progress = findViewByIds(R.id.txt_progress);
        view_txt_parent = findViewByIds(R.id.view_txt_parent);
        mViewLayout = findViewByIds(R.id.mViewLayout);
        mEmptyLayout = findViewByIds(R.id.mEmptyLayout);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("orderId", "");
        }
        startCountDownTimer();
        sayManagers();
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 进度条加载
     */
    private void startCountDownTimer() {
        // Runs 5300 ms in total with a tick every 100 ms. The extra 300 ms means
        // millisUntilFinished is above max on the first ticks.
        countDownTimer = new CountDownTimer(max + 300, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                view_txt_parent.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Elapsed time on the 0 to max scale. For example, millisUntilFinished
                            // 2500 gives pro 2500, so i = 2500 × 100 / 5000 = 50 percent. On the
                            // early ticks, millisUntilFinished above 5000 makes pro negative.
                            int pro = (int) (max - millisUntilFinished);

                            int i = (int) (pro * 100f / max);
                            view_progress.setProgress(i);
                            int width = ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(40);
                            txt_Progress.setText(i + "%");
                            // The label's width follows the bar across the screen width minus
                            // 40dp. The ×100 and /100 cancel out. For example, with width 1000 px
                            // and pro 2500, v = 1000 × 2500 / 5000 = 500 px.
                            int v = (int) ((width * pro * 100f / max) / 100);
                            // The 35dp floor keeps the percentage label readable near zero. It
                            // also covers the negative v on the first ticks.
                            if (v < ScreenUtil.dip2px(35)) {
                                view_txt_parent.getLayoutParams().width = ScreenUtil.dip2px(35);
                            } else {
                                view_txt_parent.getLayoutParams().width = v;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }

            @Override
            public void onFinish() {
                //加载结束
                view_progress.setProgress(100);
                txt_Progress.setText(100 + "%");
                view_txt_parent.getLayoutParams().width = ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(40);
                // This is the timer's half of the two-event handshake with the request.
                next();
            }
        };
        countDownTimer.start();
    }

    private void sayManagers() {

        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();

        HashMap<String, Object> params = new HashMap<>();
        params.put("cityCode", locationBean.getCityCode());
        params.put("adCode", locationBean.getAdCode());
        params.put("latitude", locationBean.getLatitude());
        params.put("longitude", locationBean.getLongitude());
        params.put("orderId", orderId);
        // The parameter name is sent as it stands. It is the same one MatchingResultListActivity
        // sends.
        params.put("bistanceCriteria", true);

        RequestUtil.getInstance().post(ConfigServer.METHOD_SAYMANAGERS, params, new HttpRequestCallBack(MatchingResultBean.class, true) {

            @Override
            public void onSuccess(Object object, String info) {
                mViewLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
                title_view.setTitle("匹配中");
                ArrayList<MatchingResultBean> arrayList1 = (ArrayList<MatchingResultBean>) object;
                arrayList.addAll(arrayList1);
                // This is the request's half of the handshake. Navigation happens here only if the
                // timer has already finished.
                next();
            }

            @Override
            public void onFail(String code, String info) {
                // Only code "1", meaning the city is not open, switches to the empty view. On any
                // other failure the list stays empty, and the screen goes on to
                // MatchingResultActivity once the timer has also finished.
                if ("1".equals(code)) {
                    ToastUtil.showToast(activity, "当前城市暂未开放,敬请关注后续开放城市!");
                    mViewLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    title_view.setTitle("匹配结果");
                } else {
                    next();
                }
            }
        });
    }

    private void next() {
        if (isLoadDone) {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            // Non-empty results open the list screen with the Vector attached. An empty list,
            // including after a failed request, opens MatchingResultActivity with only the order
            // id.
            if (arrayList.size() > 0) {
                bundle.putSerializable("list", arrayList);
                IntentUtil.gotoActivityAndFinish(this, MatchingResultListActivity.class, bundle);
            } else {
                IntentUtil.gotoActivityAndFinish(this, MatchingResultActivity.class, bundle);
            }
        } else {
                isLoadDone = true;
        }
    }
}
