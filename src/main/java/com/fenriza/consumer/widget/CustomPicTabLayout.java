/*
 * Draws a fixed four-step progress bar joined by three lines, with a label under each step. The
 * current step is shown as a large numbered image, passed steps as a small finish image, and steps
 * still ahead as an outlined circle holding their number. setTags supplies the labels, and
 * setSelectIndex (or a ViewPager tied in by attachViewpager) picks the current step; both simply
 * redraw. Taps map to one of four equal-width zones and are reported through IPicTabLayoutListener
 * behind a 500 ms repeat guard and a network check. The five bitmaps are decoded at construction,
 * released on detach and decoded again on reattach.
 */
package com.fenriza.consumer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.NetWorkUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.utils.BitmapUtil;
import com.fenriza.consumer.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：带图片的步骤Tab
 * <p/>
 */
public class CustomPicTabLayout extends View {

    /**
     * 文本字体大小
     */
    private float mTextSize;
    /**
     * 文本未选择颜色
     */
    private int mTextColor;
    /**
     * 文本选择颜色
     */
    private int mTextSelectColor;
    /**
     * 文本画笔
     */
    private Paint mTextPaint;
    /**
     * 圆画笔
     */
    private Paint mCirclePaint;
    /**
     * 第一个条目起始坐标X点
     */
    private int mStartX;
    /**
     * 第一个条目起始坐标Y点
     */
    private int mStartY;
    /**
     * 显示控件高度
     */
    private int mHeight;
    /**
     * 显示控件宽度
     */
    private int mWidth;
    /**
     * 条目宽度
     */
    private int mImageWidth;
    /**
     * 条目高度
     */
    private int mImageHeight;
    /**
     * 条目顶部外边距
     */
    private int mImageMarginTop;
    /**
     * 条目左部外边距
     */
    private int mImageMarginLeft;
    /**
     * 文本顶部外边距
     */
    private int mTextMarginTop;
    /**
     * 文本底部外边距
     */
    private int mTextMarginBottom;

    /**
     * 选中的是第几个条目
     */
    private int mSelectIndex = 0;
    /**
     * 文字内容
     */
    private List<String> tags = new ArrayList<>();
    /**
     * 连线起始点X
     */
    private int mLineStartX;
    /**
     * 连线起始点Y
     */
    private int mLineStartY;
    /**
     * 点击时按下X点
     */
    private float mDownX;
    /**
     * 默认圆的半径
     */
    private int mDefaultDiam;
    /**
     * 未选中 线 与圆的颜色
     */
    private int mLineColor;
    /**
     * 选中 线 与圆的颜色
     */
    private int mLineSelectColor;
    /**
     * 点线画笔
     */
    private Paint mLinePaint;
    /**
     * 字体格式
     */
    private Paint.FontMetrics fontMetrics;


    /**
     * Receives the zone index 0 to 3 of a tap; without it, taps are still consumed but do nothing.
     */
    private IPicTabLayoutListener mListener;

    /**
     * Current-step images are requested at mImageWidth by mImageHeight, and mIndexImageFinish at
     * twice mDefaultDiam square, the pending circle's diameter.
     */
    private Bitmap mIndexImage1;
    private Bitmap mIndexImage2;
    private Bitmap mIndexImage3;
    private Bitmap mIndexImage4;
    private Bitmap mIndexImageFinish;


    public CustomPicTabLayout(Context context) {
        this(context, null);
    }

    public CustomPicTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CustomPicTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Colors and text size may come from XML attributes with the defaults shown; every size
        // below is a fixed dp value converted once, so none adapts to the view's measured size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomPicTabLayout);
        mTextColor = typedArray.getColor(R.styleable.CustomPicTabLayout_tabTextColor, context.getResources().getColor(R.color.color_999999));
        mTextSelectColor = typedArray.getColor(R.styleable.CustomPicTabLayout_tabTextSelectColor, context.getResources().getColor(R.color.color_FF7700));

        mLineColor = typedArray.getColor(R.styleable.CustomPicTabLayout_lineColor, context.getResources().getColor(R.color.color_CCC));
        mLineSelectColor = typedArray.getColor(R.styleable.CustomPicTabLayout_lineSelectColor, context.getResources().getColor(R.color.color_FF7700));

        mTextSize = typedArray.getDimension(R.styleable.CustomPicTabLayout_tabTextSize, DensityUtil.sp2px(context, 12));

        mImageWidth = DensityUtil.dip2px(context, 52);
        mImageHeight = DensityUtil.dip2px(context, 52);
        mImageMarginTop = DensityUtil.dip2px(context, 24);
        mImageMarginLeft = DensityUtil.dip2px(context, 31);
        mTextMarginTop = DensityUtil.dip2px(context, 10);
        mTextMarginBottom = DensityUtil.dip2px(context, 24);

        // Used as a radius: drawCircle receives it as the radius, and every diameter in onDraw is
        // written as mDefaultDiam * 2.
        mDefaultDiam = DensityUtil.dip2px(context, 12);

        typedArray.recycle();

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setColor(mLineColor);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setFakeBoldText(true);

        mLinePaint = new Paint();
        mLinePaint.setStrokeWidth(4f);
        mCirclePaint.setColor(mLineColor);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setFakeBoldText(true);

        decodeIndexImages();
    }

    private void decodeIndexImages() {
        mIndexImage1 = BitmapUtil.decodeBitmapFromResourcesPath(getResources(), R.drawable.tab_index_1, mImageWidth, mImageHeight);
        mIndexImage2 = BitmapUtil.decodeBitmapFromResourcesPath(getResources(), R.drawable.tab_index_2, mImageWidth, mImageHeight);
        mIndexImage3 = BitmapUtil.decodeBitmapFromResourcesPath(getResources(), R.drawable.tab_index_3, mImageWidth, mImageHeight);
        mIndexImage4 = BitmapUtil.decodeBitmapFromResourcesPath(getResources(), R.drawable.tab_index_4, mImageWidth, mImageHeight);
        mIndexImageFinish = BitmapUtil.decodeBitmapFromResourcesPath(getResources(), R.drawable.tab_index_finish, mDefaultDiam * 2, mDefaultDiam * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both width branches take the spec size, so the width is whatever the parent offers in
        // any mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = width;
        } else {
            mWidth = width;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = height;
        } else {
            //手动测量控件高度，单行文字，文字大小 + 顶部padding + 底部padding
            if (fontMetrics == null) {
                fontMetrics = mTextPaint.getFontMetrics();
            }

            // A non-exact height stacks the top margin, image, text gap, bottom margin and one
            // text line; with 24, 52, 10 and 24 px and a 16 px line, that gives 126 px.
            float mLineHeight = fontMetrics.descent - fontMetrics.ascent;
            mHeight = (int) (mImageMarginTop + mImageHeight + mTextMarginTop + mTextMarginBottom + mLineHeight);
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setTags gives a non-empty list; after that the loop reads tags 0
        // to 3, so the list needs at least four entries.
        if (tags == null || tags.size() == 0) {
            return;
        }
        // 固定高度时 onMeasure 不会初始化字体格式
        if (fontMetrics == null) {
            fontMetrics = mTextPaint.getFontMetrics();
        }
        //初始化绘制起始位置
        mStartX = mImageMarginLeft;
        mStartY = mImageMarginTop;
        //总的宽度 / item的个数  -  直径 * item的个数
        int mLineWidth = (mWidth - mDefaultDiam * 2 * 4 - mImageMarginLeft * 2 - (mImageWidth / 2 - mDefaultDiam) * 2) / 3;
        //点的位置
         /*
         *         *----------------------------------*
         *         *                                  *
         *         *   A   ------     B   ------      *
         *         *                                  *
         *         *----------------------------------*
         *         A  -- 点的左上角位置
         *         B  -- 点居中起始位置
         */
        mLineStartX = mStartX + mImageHeight / 2 - mDefaultDiam;
        // mLineStartX, set just above, is the first circle's left edge (31 + 26 - 12 = 45 in that
        // example); the line's y sits one pixel above the image center.
        mLineStartY = mStartY + mImageHeight / 2 - 1;

        for (int i = 0, size = 4; i < size; i++) {
            //选中项绘制其他的颜色这里指定
            if (i < size - 1) {
                // Segments that lie before the current step take the selected color.
                if (mSelectIndex > i) {
                    mLinePaint.setColor(mLineSelectColor);
                } else {
                    mLinePaint.setColor(mLineColor);
                }
                // Segment i runs from the right edge of circle i to the left edge of circle i+1.
                // With the numbers above, segment 0 spans 69 to 127 and segment 1 spans 151 to
                // 209, matching step centers 57, 139 and 221 at radius 12.
                int sx = mLineStartX + (mDefaultDiam * 2 * (i + 1)) + (mLineWidth * i);
                int sy = mLineStartY;
                int ex = sx + mLineWidth;
                int ey = mLineStartY;
                canvas.drawLine(sx, sy, ex, ey, mLinePaint);
            }

            //选中项绘制图片
            mTextPaint.setColor(mTextSelectColor);
            // The text paint starts each step in the selected color, and only the pending branch
            // resets it. So labels of the current and passed steps use mTextSelectColor, and
            // pending ones use mTextColor.
            if (mSelectIndex == i) {
                // Step centers are spread evenly between the first and last image centers: width
                // 360 gives spacing (360 - 62 - 52) / 3 = 82, so the centers are 57, 139, 221 and
                // 303.
                int centerX = mStartX + mImageWidth / 2 + ((mWidth - mImageMarginLeft * 2 - (mImageWidth / 2) * 2) / 3) * i;
                int circleX = centerX - mImageWidth / 2;
                int circleY = mStartY;

                if (i == 0)
                    canvas.drawBitmap(mIndexImage1, circleX, circleY, mLinePaint);
                else if (i == 1)
                    canvas.drawBitmap(mIndexImage2, circleX, circleY, mLinePaint);
                else if (i == 2)
                    canvas.drawBitmap(mIndexImage3, circleX, circleY, mLinePaint);
                else if (i == 3)
                    canvas.drawBitmap(mIndexImage4, circleX, circleY, mLinePaint);
            } else if (mSelectIndex > i) {
                int centerX = mStartX + mImageWidth / 2 + ((mWidth - mImageMarginLeft * 2 - (mImageWidth / 2) * 2) / 3) * i;
                // The finish image is requested 2 * mDefaultDiam square, so subtracting the radius
                // on both axes centers it on the step's image center.
                int circleX = centerX - mDefaultDiam;
                int circleY = mStartY + mImageHeight / 2 - mDefaultDiam;
                canvas.drawBitmap(mIndexImageFinish, circleX, circleY, mLinePaint);
            } else {
                int circleX = mStartX + mImageWidth / 2 + ((mWidth - mImageMarginLeft * 2 - (mImageWidth / 2) * 2) / 3) * i;
                int circleY = mStartY + mImageHeight / 2;
                canvas.drawCircle(circleX, circleY, mDefaultDiam, mCirclePaint);

                //居中显示文字 *文字居字体基线的起始点+ 字体上下高度的一半 - 字体下部分的高度
                mTextPaint.setColor(mTextColor);
                // The single digit is centered horizontally using the width of "0". Subtracting
                // the average of descent and the negative ascent from circleY puts the glyphs'
                // vertical middle on the circle's center.
                float startX = circleX - mTextPaint.measureText("0") / 2;
                float fontHeight = fontMetrics.descent - fontMetrics.ascent;
                float startY = (circleY - (fontMetrics.descent + fontMetrics.ascent) / 2);
                //*画笔居中起始位置 + (单个的Y + 原始值 / 2 ) - 文字一半的高度
                canvas.drawText("" + (i + 1), startX, startY, mTextPaint);
            }

            //绘制文字
            int centerX = mStartX + mImageWidth / 2 + ((mWidth - mImageMarginLeft * 2 - (mImageWidth / 2) * 2) / 3) * i;
            float startX = (centerX - mTextPaint.measureText(tags.get(i)) / 2);
            float fontHeight = fontMetrics.descent - fontMetrics.ascent;
            // Each label is centered under its step, with its baseline one full text height below
            // the image plus mTextMarginTop.
            float startY = mStartY + mImageHeight + mTextMarginTop + fontHeight;
            canvas.drawText(tags.get(i), startX, startY, mTextPaint);
        }
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        // Images are decoded only when a detach has released them. mIndexImage1 stands for all
        // five because they are always decoded and released together, and on the first attach they
        // already exist from the constructor.
        super.onAttachedToWindow();
        if (mIndexImage1 == null) {
            decodeIndexImages();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bitmaps are decoded in init and decoded again when the view is reattached after
        // being released here.
        if (mIndexImage1 != null) {
            mIndexImage1.recycle();
            mIndexImage1 = null;
        }
        if (mIndexImage2 != null) {
            mIndexImage2.recycle();
            mIndexImage2 = null;
        }
        if (mIndexImage3 != null) {
            mIndexImage3.recycle();
            mIndexImage3 = null;
        }
        if (mIndexImage4 != null) {
            mIndexImage4.recycle();
            mIndexImage4 = null;
        }
        if (mIndexImageFinish != null) {
            mIndexImageFinish.recycle();
            mIndexImageFinish = null;
        }
    }

    /**
     * 动态设置选中位置
     */
    public void setSelectIndex(int index) {
        // No range check is made: an index above 3 draws every step as finished with all lines
        // selected, and a negative index draws every step as pending.
        this.mSelectIndex = index;
        invalidate();
    }

    public void setOnTabLayoutClickListener(IPicTabLayoutListener mOnTabLayoutClickListener) {
        this.mListener = mOnTabLayoutClickListener;
    }

    /**
     * Time of the last tap passed to the listener; starting at zero lets the first tap through.
     */
    private long lastTime = 0l;

    private long currentTime = System.currentTimeMillis();

    /**
     * Each selected page index becomes the step index directly, so page 0 highlights the step
     * numbered 1.
     */
    public void attachViewpager(CustomViewPager vp_viewpager) {
        vp_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("  position    " + position);
                setSelectIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * 点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float mUpX = event.getX();
                int imax = 0;
                // A tap counts only when the finger moved less than 10 px horizontally between
                // down and up; vertical movement is not checked.
                if (Math.abs(mUpX - mDownX) < 10) {
                    // Zones are equal quarters of the measured width: with width 360, an up at x =
                    // 200 lies in (180, 270] and selects index 2, and points outside every zone
                    // keep index 0.
                    if (mWidth / 4 * 3 < mUpX && mUpX <= mWidth / 4 * 4) {
                        imax = 3;
                    } else if (mWidth / 4 * 2 < mUpX && mUpX <= mWidth / 4 * 3) {
                        imax = 2;
                    } else if (mWidth / 4 * 1 < mUpX && mUpX <= mWidth / 4 * 2) {
                        imax = 1;
                    } else if (mWidth / 4 * 0 < mUpX && mUpX <= mWidth / 4 * 1) {
                        imax = 0;
                    }
                    if (mListener != null) {
                        currentTime = System.currentTimeMillis();
                        // 500毫秒内的重复点击忽略
                        if (currentTime - lastTime <= 500) {
                            return true;
                        }
                        // lastTime is updated before the network check, so an offline tap still
                        // starts a new 500 ms window.
                        lastTime = currentTime;
                        if (NetWorkUtil.isNetworkAvailable()) {
                            mListener.onTabItemClickListener(imax);
                        } else {
                            ToastUtil.showToast(getContext(), "当前网络不可用,请检查网络");
                        }
                    }
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what keeps the following ACTION_UP
        // coming to this view.
        return true;
    }

    public interface IPicTabLayoutListener {
        void onTabItemClickListener(int index);
    }
}
