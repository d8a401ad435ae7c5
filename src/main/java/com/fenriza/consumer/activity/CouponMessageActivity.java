/*
 * Shows one coupon message with its title, content, time and an optional image, all read as
 * strings from the Bundle passed to init. When an image URL is present, YmUtils loads it,
 * GlideUtil displays it, and the resulting Drawable is stored in CacheDisk under that URL. The
 * back icon finishes the activity.
 */
package com.fenriza.consumer.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.cache.CacheDisk;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.fenriza.consumer.R;

public class CouponMessageActivity extends BaseActivity {
    private ImageView mBackICon;
    private ImageView mImageIcon;
    private TextView mTitleText;
    private TextView mContentText;
    private TextView mTimeText;
    private String mImageUrl;
    private String mTitle;
    private String mContent;
    private String mTime;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_coupon_message;
    }

    @Override
    protected void findViews() {
        mBackICon = findViewById(R.id.mBackIcon);
        mImageIcon = findViewById(R.id.mImageIcon);
        mTitleText = findViewById(R.id.mTitleText);
        mContentText = findViewById(R.id.mContentText);
        mTimeText = findViewById(R.id.mTimeText);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Each key falls back to an empty string, so missing values show as blank text rather than
        // null.
        mImageUrl = savedInstanceState.getString("mImageUrl","");
        mTitle = savedInstanceState.getString("mTitle","");
        mContent = savedInstanceState.getString("mContent","");
        mTime = savedInstanceState.getString("mTime","");
        LogUtil.e("获取的都是空  "+mTitle);

        // An empty URL hides the image view entirely instead of showing the placeholder.
        if (TextUtils.isEmpty(mImageUrl)){
            mImageIcon.setVisibility(View.GONE);
        } else {
            mImageIcon.setVisibility(View.VISIBLE);
            YmUtils.getInstance().loadBitmap(mImageUrl, new YmUtils.LoadBitmap() {
                @Override
                public void loadBitmap(Drawable result) {
                    // A null result leaves the image view visible but with no image set by this
                    // method, and nothing is cached.
                    if (result != null){
                        GlideUtil.loadImage(activity, result,
                                mImageIcon, R.drawable.default_heard_icon, R.drawable.default_heard_icon, null);
                        // The cache key is the image URL, so the same message image is stored once
                        // per URL.
                        CacheDisk.getInstance(CouponMessageActivity.this).putDrawable(mImageUrl, result);
                    }
                }
            });
        }
        mTitleText.setText(mTitle);
        mContentText.setText(mContent);
        mTimeText.setText(mTime);
    }

    @Override
    protected void widgetListener() {
        mBackICon.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                finish();
            }
        });
    }
}
