/*
 * Test screen for dialogs that only names its layout; the view lookup, setup and listener hooks
 * are empty.
 */
package com.peldetra.modulebase.activity.test;

import android.os.Bundle;

import com.peldetra.modulebase.R;
import com.peldetra.modulecommon.baseclass.BaseFragment;

/**
 * 测试页: 对话框
 */
public class TestDialogFragment extends BaseFragment {

    @Override
    public int getContentViewId() {
        // The base class inflates the layout returned here.
        return R.layout.fragment_test_dialog;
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
