/*
 * Shows an auto-advancing image pager with a row of indicator dots, where the pages beside the
 * current one peek in at a reduced height. findViews sizes the header to half the screen width and
 * gives the pager side margins, a page gap and a scale transformer. init passes a fixed list of
 * image addresses to initViewPageData, which builds one dot per image, installs the adapter and
 * page listener, and schedules the shared runnable. The runnable moves one page forward, and
 * onPageSelected re-posts it after every selection. Dragging, settling and the host's stop and
 * resume calls cancel or re-post it on this view's message queue.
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
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.widget.CustomViewPager4ScrollView;

import java.util.ArrayList;
import java.util.Collections;

public class BannerMarginView extends BaseViewGroup {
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

    public BannerMarginView(Context context, OnObjectCallBack<Integer> callBack) {
        super(context);
        this.callBack = callBack;
    }

    public BannerMarginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BannerMarginView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        // The header height is half the screen width, e.g. a 1080 px wide screen gives a 540 px
        // tall banner.
        layoutParams.height = ScreenUtil.getScreenWidthPx() / 2;
        page_header.setLayoutParams(layoutParams);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
        //不对子view做用户裁剪  也就是变大的宽度不隐藏
        page_header.setClipChildren(false);
        setClipChildren(false);
        //viewpager左右预留宽度

        RelativeLayout.LayoutParams vpLayoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // The 30 dp margins narrow the pager so the neighbouring pages show at its edges, since
        // clipping was turned off above; the 20 dp page margin is the gap between pages.
        vpLayoutParams.leftMargin = ScreenUtil.dip2px(30);
        vpLayoutParams.rightMargin = ScreenUtil.dip2px(30);
        mViewPager.setPageMargin(ScreenUtil.dip2px(20));
        // Minimum scale 0.85, so the pages at either side are drawn at 85% of the centred page's
        // height.
        mViewPager.setPageTransformer(true, new BannerTransFormer(0.85f));

    }

    @Override
    public void widgetListener() {
    }

    @Override
    public void init(Bundle bundle) {

        ArrayList<String> beans = new ArrayList<>();
        // The built-in list is split on commas into six image addresses.
        String[] strs = ("https://img3.doubanio.com/view/photo/s_ratio_poster/public/p511118051.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p647099823.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p462657443.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p1421018669.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2510956726.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p647422117.jpg").split(",");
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
                if (i == 0) {
                    view.setEnabled(true);
                } else {
                    view.setEnabled(false);
                }
                viewDot.addView(view);
            }
            adapter = new BannerAdapter(context, beans, true, callBack);
            mViewPager.setAdapter(adapter);
            mViewPager.setOnPageChangeListener(new MyPageChangeListener());
            mViewPager.setOffscreenPageLimit(2);
            // When the adapter's count differs from its index count, the pager starts at 50 times
            // the index count, e.g. an index count of 6 gives item 300; otherwise it starts at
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
            if (viewDot.getChildCount() > 0) {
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
