/*
 * A ProgressBar with no behaviour of its own; both constructors pass straight to the platform
 * class.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载进度控件(view_progress_bar中使用，CustomLoadingView中已改用IosLoadingDrawable并隐藏)
 */
public class CustomProgressView extends ProgressBar {

    public CustomProgressView(Context context) {
        super(context);
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
