/*
 * Dims the image to 0.6 opacity while pressed and restores full opacity on release, so one image
 * serves both states.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 自动按下效果的图片：按下时半透明，无需为图片另配按下状态
 */
public class AutoBgImageView extends AppCompatImageView {

    public AutoBgImageView(Context context) {
        super(context);
    }

    public AutoBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        // Runs after the platform refreshes the drawable state, so isPressed is already current.
        super.drawableStateChanged();
        setAlpha(isPressed() ? 0.6f : 1.0f);
    }
}
