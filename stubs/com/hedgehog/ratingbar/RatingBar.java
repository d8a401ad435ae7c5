// Stand-in for the hedgehog RatingBar (com.hedgehog.ratingbar.RatingBar), written from the app's
// callers: a row of five stars, filled up to the value given to setStar, and while clickable a tap
// on a star sets that many stars and reports it to the OnRatingChangeListener.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 星级评分条：五颗星，可显示小数星级；可点击时（默认）点第 n 颗星即评为 n 星
 */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private OnRatingChangeListener mOnRatingChangeListener;

    /**
     * Unlike the library's RatingBar, which takes its star count, star size and star pictures from
     * XML attributes, this stub ignores attrs: it always draws five star shapes 20dp wide with 3dp
     * margins.
     */
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);
        int size = dp(20);
        int margin = dp(3);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int starCount = i + 1;
            ImageView star = new ImageView(context);
            star.setImageDrawable(new LayerDrawable(new Drawable[]{
                    starShape(Color.parseColor("#DDDDDD"), size),
                    new ClipDrawable(starShape(Color.parseColor("#FFAA00"), size), Gravity.START, ClipDrawable.HORIZONTAL)}));
            star.setOnClickListener(v -> {
                // setClickable(false) 使评分条只用于显示
                if (isClickable()) {
                    setStar(starCount);
                    if (mOnRatingChangeListener != null) {
                        mOnRatingChangeListener.onRatingChange(starCount);
                    }
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(star, params);
        }
        setStar(0);
    }

    /**
     * 显示的星级，可为小数（半颗星按比例填充）
     */
    public void setStar(float starCount) {
        for (int i = 0; i < getChildCount(); i++) {
            float fill = Math.max(0f, Math.min(1f, starCount - i));
            ((ImageView) getChildAt(i)).setImageLevel((int) (fill * 10000));
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    private ShapeDrawable starShape(int color, int size) {
        // 五角星：外顶点与内顶点交替，共十个点
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            double radius = i % 2 == 0 ? 50 : 20;
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float x = (float) (50 + radius * Math.cos(angle));
            float y = (float) (52 + radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 100, 100));
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 点击星星改变评分时回调，参数为新的星数
     */
    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
