/*
 * A StateLayout that, while its no-network or timeout view is shown, swallows every touch and
 * posts the String "重新加载" on the default EventBus when a finger lifts. showContentView clears the
 * flag, so touches reach the children again. All of this rides on the one boolean field set by the
 * three overridden show methods.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pribevia.statelayout.StateLayout;

import org.greenrobot.eventbus.EventBus;

public class CustomStateLayout extends StateLayout {
    /**
     * True only from showNoNetworkView or showTimeoutView until the next showContentView. It
     * drives both interception and consumption.
     */
    private boolean state = false;
    private IClickListener mIListener;

    public CustomStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(IClickListener mListener) {
        this.mIListener = mListener;
    }

    public interface IClickListener {
        void onRefreshClick();
    }

    public CustomStateLayout(Context context) {
        this(context, null);
    }

    /**
     * Returning true takes the whole gesture away from the children. After that, the rest of the
     * gesture is delivered to this view's onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //异常页面显示时拦截所有触摸事件
        return state;
    }

    @Override
    public void showNoNetworkView() {
        state = true;
        super.showNoNetworkView();
    }

    @Override
    public void showTimeoutView() {
        state = true;
        super.showTimeoutView();
    }

    @Override
    public void showContentView() {
        state = false;
        super.showContentView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP posts, so one tap sends one event. Any subscriber to String events on the
        // default bus receives it.
        if (event.getAction() == MotionEvent.ACTION_UP && state) {
            EventBus.getDefault().post("重新加载");
        }
        // When state is false the touch is not consumed, so it falls through to the parent.
        return state;
    }

}
