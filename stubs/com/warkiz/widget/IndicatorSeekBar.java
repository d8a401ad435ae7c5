// Stand-in for IndicatorSeekBar (com.warkiz.widget.IndicatorSeekBar): the app only declares fields of
// this type and never assigns or calls them, so a plain view that a layout can hold is enough.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing, unlike the library's seek bar.
 */
public class IndicatorSeekBar extends View {

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
