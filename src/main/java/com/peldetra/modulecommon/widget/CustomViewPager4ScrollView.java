/*
 * Keeps a ViewPager's drag inside a scrollable parent. While locked, it asks its parent not to
 * intercept on every touch event it dispatches, so a vertical parent cannot take over a horizontal
 * drag.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放在ScrollView等可滑动父布局中的ViewPager：锁定时不让父布局拦截触摸事件，保证左右滑动不被打断
 */
public class CustomViewPager4ScrollView extends ViewPager {

    private boolean lock = false;

    public CustomViewPager4ScrollView(Context context) {
        super(context);
    }

    public CustomViewPager4ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param lock true时父布局不拦截触摸事件(拖动中)，false时恢复
     */
    public void setLock(boolean lock) {
        this.lock = lock;
        // With no parent yet, only the flag is stored; the per-event request in dispatchTouchEvent
        // applies it later.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(lock);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Repeated for each event because a ViewGroup clears the disallow-intercept request when a
        // new gesture begins on ACTION_DOWN.
        if (lock && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
