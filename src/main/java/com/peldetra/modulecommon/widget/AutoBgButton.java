/*
 * Dims the button to 0.6 opacity while pressed and restores full opacity otherwise, so one
 * background serves both states.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 自动按下效果的按钮：按下时半透明，无需为背景另配按下状态
 */
public class AutoBgButton extends AppCompatButton {

    public AutoBgButton(Context context) {
        super(context);
    }

    public AutoBgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        // The platform updates the pressed state first, so isPressed already holds the new value
        // here.
        super.drawableStateChanged();
        setAlpha(isPressed() ? 0.6f : 1.0f);
    }
}
