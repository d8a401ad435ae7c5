/*
 * Static coupon-rules page whose only setup is the title bar's back button on the rule layout.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

/**
 * 优惠券说明
 */
public class CouponsRuleActivity extends BaseActivity {
    private TitleView title_view;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_coupons_rule;
    }

    @Override
    protected void findViews() {
        title_view = findViewByIds(R.id.title_view);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The rule text comes from the layout itself, so init only sets up the title bar's back
        // button.
        title_view.setLeftBtnImg();
    }

    @Override
    protected void widgetListener() {

    }


}
