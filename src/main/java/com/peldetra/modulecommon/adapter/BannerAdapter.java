/*
 * Pages a list of image URLs as ImageViews in a ViewPager that can be swiped endlessly. The
 * constructor builds one ImageView per URL up front, and instantiateItem reuses them by taking the
 * page position modulo the view count. Clicks report the original URL index through the callback.
 */
package com.peldetra.modulecommon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.picasso.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private ArrayList<View> views = new ArrayList<>();
    private ArrayList<String> itemList;
    private int indexCount;
    private boolean isRound;
    private OnObjectCallBack<Integer> callBack;

    public BannerAdapter(Context context, ArrayList<String> list, boolean isRound, OnObjectCallBack<Integer> callBack) {
        this.isRound = isRound;
        this.callBack = callBack;
        indexCount = list.size();

        // With three or fewer URLs, the caller's list itself is doubled, so 2 URLs become 4 views
        // and neighbouring pages map to different ImageViews; indexCount keeps the original count.
        if (indexCount <= 3) {
            //小于等于3张，个数加倍
            list.addAll(list);
        }
        itemList = list;
        createView(context, list);
    }

    private void createView(Context context, List<String> list) {
        views.clear();
        for (int i = 0; i < list.size(); i++) {
            final ImageView itemView = new ImageView(context);
            final int finalI = i;
            if (isRound) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                PicassoUtil.loadRoundImage(context, list.get(i), itemView, ((float) (ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(100)) / ((float) ScreenUtil.getScreenWidthPx() / 2)));
            } else {
                itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                PicassoUtil.loadImage(context, list.get(i), itemView);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("onClick===> " + getIndexPosition(finalI));
                    callBack.onResult(getIndexPosition(finalI));
                }
            });
            views.add(itemView);
        }
    }

    public int getIndexCount() {
        return indexCount;
    }

    /**
     * Maps a view or page index back to the original URL; view 3 of a doubled two-URL list reports
     * 1.
     */
    public int getIndexPosition(int position) {
        return position % getIndexCount();
    }

    public View getItemView(int position) {
        return views.get(position);
    }

    private int getItemListPosition(int position) {
        return position % itemList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final int finalPosition = getItemListPosition(position);
        View v = views.get(finalPosition);
        // Each view serves many positions, and destroyItem leaves views attached, so a view is
        // detached from its old parent before it is added again.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        container.addView(v);
        return v;
    }

    @Override
    public int getCount() {
        // Zero or one image gives a finite count; more images give Integer.MAX_VALUE pages so the
        // pager can loop.
        return getIndexCount() <= 1 ? getIndexCount() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
