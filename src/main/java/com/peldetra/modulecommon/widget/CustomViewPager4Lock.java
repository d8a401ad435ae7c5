/*
 * Lets swipe paging on a ViewPager be switched off. While the flag is false, both touch hooks
 * return false without running the pager's own handling, so a swipe neither pages nor is consumed.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止左右滑动的ViewPager
 */
public class CustomViewPager4Lock extends ViewPager {

    /**
     * Defaults to true, so a pager inflated from XML swipes until told otherwise.
     */
    private boolean pagingEnabled = true;

    public CustomViewPager4Lock(Context context) {
        super(context);
    }

    public CustomViewPager4Lock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param enabled false时禁止手势翻页
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits: when paging is off, the pager's interception logic is never called.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
