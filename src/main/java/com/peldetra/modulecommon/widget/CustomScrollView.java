/*
 * A ScrollView with no behaviour of its own; both constructors hand their arguments straight to
 * the platform class.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页滚动布局，滚动位置由View.setOnScrollChangeListener监听
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
