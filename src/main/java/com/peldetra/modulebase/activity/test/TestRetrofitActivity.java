/*
 * Test screen for Retrofit requests that only names its layout; the view lookup, setup and
 * listener hooks are empty.
 */
package com.peldetra.modulebase.activity.test;

import android.os.Bundle;

import com.peldetra.modulebase.R;
import com.peldetra.modulecommon.baseclass.BaseActivity;

/**
 * 测试页: Retrofit 请求
 */
public class TestRetrofitActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        // The base class inflates the layout returned here.
        return R.layout.activity_test_retrofit;
    }

    @Override
    public void findViews() {
    }

    @Override
    public void init(Bundle bundle) {
    }

    @Override
    public void widgetListener() {
    }
}
