/*
 * Scales each pager page vertically by its offset from the centre: full height at 0, shrinking
 * linearly to minScale at -1 or 1, and minScale beyond that, with widths left unchanged.
 */
package com.peldetra.modulecommon.widget.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class BannerTransFormer implements ViewPager.PageTransformer {
    //存放显示3个图片 设定界限其中最小的尺寸大小
    private float minScale;

    public BannerTransFormer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) { // [-Infinity,-1)
            page.setScaleY(minScale);
        } else if (position < 0) { // [-1,0)
            // For position -0.5 and minScale 0.85: scale = 0.15 * 0.5 = 0.075, so the page is
            // drawn 0.925 tall.
            float scale = (1 - minScale) * (0 - position);
            page.setScaleY(1 - scale);//position从-1~0 1-scale值从MIN~1
        } else if (position <= 1) { // [0,1]
            float scale = (1 - minScale) * (1 - position);
            page.setScaleY(minScale + scale);//position从0~1 值从1~MIN
        } else { //(1,+Infinity]
            page.setScaleY(minScale);
        }
    }

}
