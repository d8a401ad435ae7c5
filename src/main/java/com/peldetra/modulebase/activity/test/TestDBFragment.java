/*
 * Test screen for database use that only names its layout; the view lookup, setup and listener
 * hooks are empty.
 */
package com.peldetra.modulebase.activity.test;

import android.os.Bundle;

import com.peldetra.modulebase.R;
import com.peldetra.modulecommon.baseclass.BaseFragment;

/**
 * 测试页: 数据库
 */
public class TestDBFragment extends BaseFragment {

    @Override
    public int getContentViewId() {
        // The base class inflates the layout returned here.
        return R.layout.fragment_test_db;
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
