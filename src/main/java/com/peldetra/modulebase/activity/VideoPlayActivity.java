/*
 * Hosts a video screen under a translucent title bar. findViews creates a CustomVideoView in code
 * and adds it to the view_parent container, init sets the screen title, and widgetListener sets
 * the left title-bar image.
 */
package com.peldetra.modulebase.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.weight.CustomVideoView;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.widget.TitleView;

/**
 * 视频类
 *
 */
public class VideoPlayActivity extends BaseActivity {

    private TitleView titleview;
    /**
     * 播放video
     */
    private CustomVideoView videoView;

    @Override
    public void setStatusBarColorAndAlpha(int color, @IntRange(from = 0, to = 255) int alpha) {
        // Always passes transparent and ignores the requested color, so the video area extends
        // under the status bar.
        super.setStatusBarColorAndAlpha(R.color.transparent, alpha);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void findViews() {
        titleview = findViewByIds(R.id.title_view);
        LinearLayout view_parent = findViewByIds(R.id.view_parent);
        // Created in code with the activity as its context and appended as the last child of
        // view_parent.
        videoView = new CustomVideoView(activity);
        view_parent.addView(videoView);
        titleview.setTranslucentStatus();
    }

    @Override
    public void init(Bundle bundle) {
        titleview.setTitle(getString(R.string.activity_video_play));
    }

    @Override
    public void widgetListener() {
        titleview.setLeftBtnImg();
    }
}
