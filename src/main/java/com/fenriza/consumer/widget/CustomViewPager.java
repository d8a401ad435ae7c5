/*
 * ViewPager whose finger paging can be switched on and off through the lock support of its parent
 * class.
 */
package com.fenriza.consumer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.peldetra.modulecommon.widget.CustomViewPager4Lock;

/**
 * 可以禁止左右滑动的ViewPager; setCurrentItem still switches pages when swiping is off.
 */
public class CustomViewPager extends CustomViewPager4Lock {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否可以左右滑动
     */
    public void setScanScroll(boolean isCanScroll) {
        // Only finger swiping is affected; paging in code is left to the parent class.
        setPagingEnabled(isCanScroll);
    }
}
