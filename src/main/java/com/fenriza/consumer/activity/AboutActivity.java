/*
 * Shows the app version on the about screen: findViews looks up the title bar and text views, init
 * fills the version text, and widgetListener sets the title bar's left button.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

/**
 * 版本信息
 */
public class AboutActivity extends BaseActivity {
    private TitleView title_view;
    private TextView txt_version;
    private TextView txt_tips;

    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);

        txt_version = findViewByIds(R.id.txt_version);
        txt_tips = findViewByIds(R.id.txt_tips);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The version name goes into the activity_setting91 format string, so that resource must
        // hold one string placeholder.
        txt_version.setText(String.format(getString(R.string.activity_setting91), SystemUtil.getAppVersionName()));
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
    }

}
