/*
 * Shown when matching found no manager: its button reopens InfoLoanActivity in type "1" mode for
 * the same order and closes this screen.
 */
package com.fenriza.consumer.activity.matching;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.usercenter.InfoLoanActivity;

public class MatchingResultActivity extends BaseActivity {

    private TitleView title_view;

    private Button btn_change;

    private String orderId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_matching_result;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_change = findViewByIds(R.id.btn_change);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The order id is read only when the Bundle is non-null, so it stays null otherwise and is
        // passed on as null.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("orderId", "");
        }
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        btn_change.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                Bundle bundle = new Bundle();
                // Type "1" is the mode in which FillInfoThirdFragment, after submitting, returns
                // RESULT_OK and closes instead of starting a new matching run.
                bundle.putString("type", "1");
                bundle.putString("orderId", orderId);
                IntentUtil.gotoActivityAndFinish(activity, InfoLoanActivity.class, bundle);
            }
        });
    }
}
