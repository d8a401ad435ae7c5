/*
 * ScrollView that forwards every scroll change to its listener and works out when scrolling,
 * including any fling, has stopped. Lifting the finger records the position and starts a check
 * that reruns every 100 ms until two readings match, then reports the stop.
 */
package com.fenriza.consumer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可以监听滚动的ScrollView: reports every scroll change, and the stop once the finger is up and
 * the position has settled (isRefresh = stopped at the top).
 */
public class MyScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;
    /**
     * -1 until the first finger lift; after that it holds the position from the last poll.
     */
    private int lastScrollY = -1;

    /**
     * Example: lift at y=500 while a fling runs to 800; after 100 ms y=650 differs, so it is
     * stored and polled again, until two readings 100 ms apart agree and onScrollStop fires once.
     */
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (lastScrollY == getScrollY()) {
                if (scrollViewListener != null) {
                    // True only when the view came to rest at the very top.
                    scrollViewListener.onScrollStop(getScrollY() == 0);
                }
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, 100);
            }
        }
    };

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            // Drops a poll left from an earlier lift, so only one polling loop runs at a time.
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, 100);
        }
        return super.onTouchEvent(ev);
    }

    public interface ScrollViewListener {
        void onScrollStop(boolean isRefresh);

        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
