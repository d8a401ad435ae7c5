/*
 * Full-screen image browser. init reads a list of image URLs and a start position from the bundle.
 * initViewPage builds one zoomable PhotoView page and one indicator dot per image, and
 * setViewPager refreshes the indicator whenever the page changes. The title-bar delete button
 * removes the current page and its dot, then rebuilds the adapter, so views and the dot row stay
 * index-aligned. Up to displayNum images show dots, larger sets show an n/total counter, and a
 * single image shows neither; tapping a photo toggles the title bar.
 */
package com.peldetra.modulebase.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.adapter.ViewPagerAdapter;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.widget.CustomViewPager4Lock;
import com.peldetra.modulecommon.widget.TitleView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片浏览
 *
 */
public class ImageBrowseActivity extends BaseActivity {

    private TitleView titleview;
    private CustomViewPager4Lock viewPager;
    /**
     * Pager pages; index i matches child i of viewDot, which the delete handler relies on when it
     * removes both at the same index.
     */
    private ArrayList<View> views = new ArrayList<>();
    private ImageView imgMore;
    private LinearLayout viewDot;
    /**
     * 最大展示数量
     */
    int displayNum = 9;
    private TextView viewDisplayNum;
    private ViewPagerAdapter adapter;
    /**
     * Starting page from the bundle; 0 when no bundle was given.
     */
    private int position = 0;

    @Override
    public void setStatusBarColorAndAlpha(int color, @IntRange(from = 0, to = 255) int alpha) {
        // Ignores the requested color and always uses transparent so the images extend behind the
        // status bar; alpha is passed through unchanged.
        super.setStatusBarColorAndAlpha(R.color.transparent, alpha);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_image_browse;
    }

    @Override
    public void findViews() {
        titleview = findViewByIds(R.id.title_view);
        viewPager = findViewByIds(R.id.view_pager);
        imgMore = findViewByIds(R.id.img_more);
        viewDot = findViewByIds(R.id.view_dot);
        viewDisplayNum = findViewByIds(R.id.view_displaynum);
        imgMore.setVisibility(View.GONE);
        titleview.setTranslucentStatus();
    }

    @Override
    public void init(Bundle bundle) {
        // With no bundle the path list stays empty and initViewPage builds no pages.
        if (bundle != null) {
            imgPath = bundle.getStringArrayList(ConstantKey.INTENT_KEY_DATAS);
            position = bundle.getInt(ConstantKey.INTENT_KEY_POSITION);
        }
        initViewPage();
        titleview.setTitle(getString(R.string.activity_image_browse));
    }

    /**
     * Field initializers run at construction, so this list already exists when init runs, even
     * though it is declared below init.
     */
    private ArrayList<String> imgPath = new ArrayList<>();

    private void initViewPage() {
        // A fresh list and adapter on each call, so pages from an earlier build are dropped.
        views = new ArrayList<>();
        adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewDot.removeAllViews();
        for (int i = 0; i < imgPath.size(); i++) {
            PhotoView view = new PhotoView(activity);
            view.setBackgroundColor(getResources().getColor(R.color.black));
            // Picasso loads asynchronously: the grey placeholder shows until the image arrives,
            // and the error drawable shows if loading fails.
            Picasso.with(activity).load(imgPath.get(i)).placeholder(R.drawable.img_default_grey).error(R.drawable.img_load_error_grey).into(view);
            views.add(view);
            View dot = new View(activity);
            dot.setBackgroundResource(R.drawable.selector_point_white_blue);
            // Dot size is given in raw pixels (20 x 20); only the left margin is converted from
            // dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.leftMargin = ScreenUtil.dip2px(4);
            dot.setLayoutParams(params);
            // Every dot starts disabled; setViewPager enables only the current one, and the
            // selector drawable renders the two states differently.
            dot.setEnabled(false);
            viewDot.addView(dot);
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
        viewPager.setPagingEnabled(true);
        // Called directly so the indicator and the tap listener are set up for the starting page.
        setViewPager(position);
    }

    private void setViewPager(int position) {
        // Dots are used for two up to displayNum pages; with 5 images at position 2, dot 2 is
        // enabled and the other four are disabled.
        if (views.size() != 1 && views.size() <= displayNum) {
            viewDisplayNum.setVisibility(View.GONE);
            viewDot.setVisibility(View.VISIBLE);
            // A position past the last dot leaves every dot unchanged.
            if (position < viewDot.getChildCount()) {
                for (int i = 0; i < viewDot.getChildCount(); i++) {
                    if (i == position) {
                        viewDot.getChildAt(i).setEnabled(true);
                    } else {
                        viewDot.getChildAt(i).setEnabled(false);
                    }
                }
            }
        } else {
            viewDot.setVisibility(View.GONE);
            viewDisplayNum.setVisibility(View.GONE);
            // The counter appears only above displayNum: 12 images on the fourth page show 4/12.
            if (views.size() > displayNum) {
                viewDisplayNum.setVisibility(View.VISIBLE);
                viewDisplayNum.setText(String.format("%d/%d", (position + 1), views.size()));
            }
        }
        // The tap listener is attached to a page when it becomes current, not when the pages are
        // built.
        addOnPhotoTapListener(position);
    }

    @Override
    public void widgetListener() {
        titleview.setLeftBtnImg();
        // Deleting the only remaining image closes the screen instead of leaving an empty pager.
        titleview.setRightBtnTxt("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (views.size() == 1) {
                    finishActivity();
                    return;
                }
                int newPosition =  viewPager.getCurrentItem();
                views.remove(newPosition);
                viewDot.removeViewAt(newPosition);
                // Moves to the previous page after a removal, except at index 0, where the next
                // image slides into place; deleting page 3 of 5 shows page 2.
                if(newPosition!=0) {
                    newPosition = newPosition - 1;
                }
                // A new adapter is set so the pager reloads its pages from the shortened list.
                adapter = new ViewPagerAdapter(views);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(newPosition);
                // Refreshes the dots or counter for the new count and attaches the tap listener to
                // the page now shown.
                setViewPager(newPosition);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator and the tap listener in step with swiping.
                setViewPager(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Attaches the listener that toggles the title bar to the page at position, 500 ms later, on
     * that view's message queue.
     */
    private void addOnPhotoTapListener(int position) {
        // Nothing to attach when position is not a valid index in views, for example an empty list.
        if (position >= views.size()) {
            return;
        }
        PhotoView view = (PhotoView) views.get(position);
        // Any exception thrown while setting the listener is only printed.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                            // Each tap flips the title bar between visible and gone.
                            if (titleview.getVisibility() == View.VISIBLE) {
                                titleview.setVisibility(View.GONE);
                            } else {
                                titleview.setVisibility(View.VISIBLE);

                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);

    }
}
