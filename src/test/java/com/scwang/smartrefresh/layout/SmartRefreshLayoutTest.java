package com.scwang.smartrefresh.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The list screens (BaseRefreshActivity/Fragment and the activities that set their own listener)
 * rest on these: a refresh or load-more reaches the listener once, and the finish calls end it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartRefreshLayoutTest {

    private SmartRefreshLayout layout;
    private View content;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SmartRefreshLayout(activity, null);
        content = new View(activity);
        layout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshes++;
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loads++;
            }
        });
        layoutNow();
    }

    @Test
    public void refreshRunsOnceUntilFinishRefreshEndsIt() {
        layout.autoRefresh();
        layoutNow();
        assertEquals(1, refreshes);
        assertTrue("header shown", content.getTop() > 0);
        layout.autoRefresh();
        assertEquals(1, refreshes);

        layout.finishRefresh();
        idle();
        assertEquals(0, content.getTop());
        layout.autoRefresh();
        assertEquals(2, refreshes);
    }

    @Test
    public void pullGesturesReachListenerAndNoMoreDataStopsLoadingUntilNextRefresh() {
        drag(100, 700);
        assertEquals(1, refreshes);
        layout.finishRefresh();
        idle();

        drag(700, 100);
        assertEquals(1, loads);
        layout.finishLoadMoreWithNoMoreData();
        idle();
        drag(700, 100);
        assertEquals(1, loads);

        layout.autoRefresh();
        layout.finishLoadMore();
        layout.finishRefresh();
        idle();
        drag(700, 100);
        assertEquals(2, loads);
    }

    @Test
    public void disabledLoadMoreIgnoresPullUp() {
        layout.setEnableLoadMore(false);
        drag(700, 100);
        assertEquals(0, loads);
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            float y = fromY + (toY - fromY) * i / 4;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
            layoutNow();
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, toY, 0));
        layoutNow();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layoutNow();
    }

    private void layoutNow() {
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }
}
