/*
 * Lets a listener hear about every finished touch gesture inside a LinearLayout, while normal
 * touch dispatch to its children stays unchanged.
 */
package com.fenriza.consumer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.peldetra.modulecommon.utils.LogUtil;

public class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context) {
        this(context, null);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(IOnSelectChangeListener listener) {
        this.mListener = listener;
    }

    public IOnSelectChangeListener mListener;

    public interface IOnSelectChangeListener {
        void onItemSelectChange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener runs on each ACTION_UP before super dispatches it. It therefore fires even
        // when a child consumes the touch, and it runs ahead of the child's own click handling.
        // Cancelled gestures do not trigger it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.e("PPS  == dispatchTouchEvent ");
                if (mListener != null) {
                    mListener.onItemSelectChange();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
