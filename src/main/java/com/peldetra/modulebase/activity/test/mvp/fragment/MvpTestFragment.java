/*
 * Test fragment on the MVP base class that acts as its own view, builds no presenter and only
 * names its layout, leaving the view lookup, setup and listener hooks empty.
 */
package com.peldetra.modulebase.activity.test.mvp.fragment;

import android.os.Bundle;

import com.peldetra.modulebase.R;
import com.peldetra.modulecommon.baseclass.MvpBaseFragment;
import com.peldetra.modulecommon.baseclass.MvpBasePresenter;
import com.peldetra.modulecommon.baseclass.MvpBaseView;

/**
 * 测试页: MVP 模式的 Fragment(不使用 Presenter)
 */
public class MvpTestFragment extends MvpBaseFragment<MvpBaseView, MvpBasePresenter<MvpBaseView>> {

    @Override
    protected MvpBasePresenter<MvpBaseView> initMVPPresenter() {
        // Returns null, so this screen has no presenter.
        return null;
    }

    @Override
    protected MvpBaseView initMVPView() {
        // The fragment itself serves as the MVP view.
        return this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mvp_test;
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
