/*
 * Shows an auto-advancing image pager with a row of indicator dots, with its header sized to half
 * the screen width. init passes a fixed list of image addresses to initViewPageData, which builds
 * one dot per image, installs the adapter and page listener, and schedules the shared runnable.
 * The runnable moves one page forward. onPageSelected logs the positions, updates the dots and
 * re-posts the runnable. Dragging, settling and the host's stop and resume calls cancel or re-post
 * it on this view's message queue.
 */
package com.peldetra.modulecommon.widget.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.adapter.BannerAdapter;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.widget.CustomViewPager4ScrollView;

import java.util.ArrayList;
import java.util.Collections;

public class BannerView extends BaseViewGroup {
    private CustomViewPager4ScrollView mViewPager;
    private LinearLayout viewDot;
    /**
     * Auto-advance task; it stays null until initViewPageData runs with a non-empty list, and
     * every post and remove in this class goes through it.
     */
    public Runnable runnable;
    public static final int DELAYED_TIME = 3000;
    private BannerAdapter adapter;

    private OnObjectCallBack<Integer> callBack;

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, OnObjectCallBack<Integer> callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_banner;
    }

    @Override
    public void findViews() {
        mViewPager = findViewByIds(R.id.viewpager);
        viewDot = findViewByIds(R.id.view_dot);
        RelativeLayout page_header = findViewByIds(R.id.page_header);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) page_header.getLayoutParams();
        // Half the screen width, e.g. a 1080 px wide screen gives a 540 px tall header.
        layoutParams.height = ScreenUtil.getScreenWidthPx() / 2;
        page_header.setLayoutParams(layoutParams);

    }

    @Override
    public void widgetListener() {
    }

    @Override
    public void init(Bundle bundle) {

        ArrayList<String> beans = new ArrayList<>();
        // The three joined literals are split on commas into eleven image addresses.
        String[] strs = ("https://img3.doubanio.com/view/photo/s_ratio_poster/public/p511118051.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p647099823.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p462657443.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1910825503.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p453769222.jpg," +
                "https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2251569246.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2236181653.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1597183981.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p1421018669.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2510956726.jpg," +
                "https://img1.doubanio.com/view/photo/s_ratio_poster/public/p647422117.jpg").split(",");
        Collections.addAll(beans, strs);
        initViewPageData(beans);

    }


    /**
     * 初始化 图片
     */
    public void initViewPageData(ArrayList<String> beans) {
        // A null list is ignored, and an empty one leaves the dots, adapter and timer untouched.
        if (beans == null) return;
        if (!beans.isEmpty()) {
            viewDot.removeAllViews();

            // Dots are 15 by 15 raw pixels, not dp, with a 4 dp left gap; one params object is
            // shared by every dot.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
            lp.leftMargin = ScreenUtil.dip2px(4);
            for (int i = 0, size = beans.size(); i < size; i++) {
                View view = new View(context);
                view.setBackgroundResource(R.drawable.selector_point_white_blue);
                view.setLayoutParams(lp);
                // Only the first dot starts enabled, matching the first image shown.
                if (i == 0) {
                    view.setEnabled(true);
                } else {
                    view.setEnabled(false);
                }
                viewDot.addView(view);
            }
            adapter = new BannerAdapter(context, beans, false, callBack);
            mViewPager.setAdapter(adapter);
            mViewPager.setOnPageChangeListener(new MyPageChangeListener());
            mViewPager.setOffscreenPageLimit(2);
            // When the adapter's count differs from its index count, the pager starts at 50 times
            // the index count, e.g. an index count of 11 gives item 550; otherwise it starts at
            // item 0.
            mViewPager.setCurrentItem(adapter.getCount() != adapter.getIndexCount() ? adapter.getIndexCount() * 50 : 0);

            runnable = new Runnable() {
                @Override
                public void run() {
                    // The context is cast to Activity, so this view needs an Activity context;
                    // once that Activity is finishing, the task removes itself instead of
                    // advancing.
                    if (!((Activity) context).isFinishing()) {
                        if (adapter.getCount() > 1) {
                            // Advances one page with animation but does not re-post itself; the
                            // resulting onPageSelected call schedules the next run, so with one
                            // page or fewer the cycle ends here.
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                        }
                    } else {
                        removeCallbacks(runnable);
                    }
                }
            };
            removeCallbacks(runnable);
            postDelayed(runnable, DELAYED_TIME);

        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // The adapter maps the pager's item index to an image index, which is what indexes the
            // one-dot-per-image row.
            int realPosition = adapter.getIndexPosition(arg0);
            LogUtil.i("onPageSelected===> " + arg0 + "===position    realPosition===>" + realPosition);
            if (viewDot.getChildCount() > 0) {
                // Every dot is disabled before the selected one is enabled, so one dot is lit at a
                // time.
                for (int i = 0; i < viewDot.getChildCount(); i++) {
                    viewDot.getChildAt(i).setEnabled(false);
                }
                viewDot.getChildAt(realPosition).setEnabled(true);
            }
            // Restarting the delay here keeps autoplay going: each selection, whether manual or
            // automatic, schedules the next advance 3 seconds later.
            removeCallbacks(runnable);
            postDelayed(runnable, DELAYED_TIME);

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // A drag cancels autoplay and sets the pager lock; settling reschedules autoplay and
            // clears the lock; the idle state changes nothing.
            if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                removeCallbacks(runnable);
                mViewPager.setLock(true);
            } else if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
                removeCallbacks(runnable);
                postDelayed(runnable, DELAYED_TIME);
                mViewPager.setLock(false);
            }
        }
    }

    /**
     * Banner Activity onStop 移除runnable
     */
    public void onActivityStop() {
        removeCallbacks(runnable);
    }

    /**
     * Banner Activity onResume 开始轮询
     */
    public void onActivityResume() {
        // Relies on initViewPageData having already created the runnable.
        postDelayed(runnable, DELAYED_TIME);
    }

}
