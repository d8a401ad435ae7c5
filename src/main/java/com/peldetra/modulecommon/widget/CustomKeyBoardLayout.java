/*
 * A ScrollView that tells a listener, on each resize after its first layout, whether its height
 * went down or not, and reads that as the soft keyboard showing or hiding. Every size change is
 * logged. Only when a listener is set and both old dimensions are non-zero does the height
 * comparison run and the callback fire.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;

public class CustomKeyBoardLayout extends ScrollView {
    /**
     * Stays null until setOnSizeChangedListener is called. While it is null, size changes are only
     * logged.
     */
    private onSizeChangedListener mChangedListener;
    /**
     * Negative sentinel. The first onSizeChanged call replaces it once with
     * ScreenUtil.getScreenHeightPx(). Because the check re-reads it only while it is negative, the
     * screen height is fetched a single time.
     */
    private int screenHeight = -11;

    public interface onSizeChangedListener {
        void onChanged(boolean isShow);
    }

    public CustomKeyBoardLayout(Context context) {
        super(context);
    }

    public CustomKeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomKeyBoardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 覆写便于实现判断
     *
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (screenHeight < 0) {
            screenHeight = ScreenUtil.getScreenHeightPx();
        }
        LogUtil.i("h----" + h + "\noldh-" + oldh);
        // oldw and oldh are 0 on the very first layout pass, so the initial measurement never
        // fires a callback.
        if (mChangedListener != null && oldw != 0 && oldh != 0) {
            boolean mShowKeyboard;
            // Any shrink counts as shown, and growth or an unchanged height counts as hidden. For
            // example, 1800 to 1100 gives true and 1100 to 1800 gives false. A width-only change
            // with equal heights also reports false.
            if (h < oldh) {
                mShowKeyboard = true;
            } else {
                mShowKeyboard = false;
            }
            if (mShowKeyboard) {
                LogUtil.i("KEYBOARD_SHOW");
                mChangedListener.onChanged(true);
            } else {
                LogUtil.i("KEYBOARD_HIDE");
                mChangedListener.onChanged(false);
            }
        }
    }

    /**
     * 对外提供接口，便于业务可以实现上层处理显隐键盘
     *
     * @param listener
     */
    public void setOnSizeChangedListener(onSizeChangedListener listener) {
        // Replaces any earlier listener. Passing null turns the callbacks off.
        mChangedListener = listener;
    }
}
