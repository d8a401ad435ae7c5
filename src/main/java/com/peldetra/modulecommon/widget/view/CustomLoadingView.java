/*
 * Loading indicator that hides the layout's progress view in favour of a started
 * IosLoadingDrawable, greys its two texts and pads its block vertically by a fifth of the screen
 * height; setTxt changes the message.
 */
package com.peldetra.modulecommon.widget.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.loading.IosLoadingDrawable;
import com.peldetra.modulecommon.widget.CustomProgressView;

/**
 * 加载中
 */
public class CustomLoadingView extends BaseViewGroup {

    private TextView txt_Progress;
    private TextView txt_point;

    public CustomLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLoadingView(Context context) {
        super(context);
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_progress_bar;
    }

    @Override
    public void findViews() {
        txt_Progress = findViewByIds(R.id.custom_dialog_txt_progress);
        txt_point = findViewByIds(R.id.txt_point);
        CustomProgressView progress_view = findViewByIds(R.id.progress_view);
        //隐藏progress_view 改用IosLoadingDrawable
        progress_view.setVisibility(GONE);
        ImageView img = findViewByIds(R.id.img);
        IosLoadingDrawable iosLoadingDrawable = new IosLoadingDrawable();
        img.setImageDrawable(iosLoadingDrawable);
        iosLoadingDrawable.start();
        txt_Progress.setTextColor(context.getResources().getColor(R.color.color_979799));
        txt_point.setTextColor(context.getResources().getColor(R.color.color_979799));
        // The padding is set in a runnable posted through viewParent, so it runs later on the UI
        // thread rather than inside findViews; e.g. a 2000 px tall screen gives 400 px of padding
        // at the top and bottom.
        viewParent.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout custom_view_progressbar = findViewByIds(R.id.custom_view_progressbar);
                custom_view_progressbar.setPadding(0, ScreenUtil.getScreenHeightPx() / 5, 0, ScreenUtil.getScreenHeightPx() / 5);
            }
        });

    }

    @Override
    public void init(Bundle bundle) {


    }

    @Override
    public void widgetListener() {

    }

    public void setTxt(int id) {
        // Ignored while txt_Progress is still null, that is, before findViews has run.
        if (txt_Progress != null)
            txt_Progress.setText(id);
    }


}
