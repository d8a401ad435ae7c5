/*
 * Draws a row of titles in equal slices of the padded width, with an underline beneath, and
 * colours each title by whether it is selected, listed in mSelectList, or neither.
 * setSelectPosition records the new index and starts a 500 ms linear animation; each frame goes to
 * onAnimationUpdate, which stores the underline offset in mExerciseSize and redraws. onTouchEvent
 * maps a tap back to a slice and passes it to the listener, but a tap never changes the selection
 * itself: a caller or the attached pager must call setSelectPosition. Drawing, animation and
 * hit-testing all divide up the width and height recorded in onMeasure.
 */
package com.fenriza.consumer.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.NetWorkUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.fenriza.consumer.utils.DensityUtil;

import java.util.List;

/**
 * Registered as its own animator update listener, so each animation frame lands in
 * onAnimationUpdate.
 */
public class CustomTabLayout extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * 默认选中颜色
     */
    private int mSelectColor;

    /**
     * 默认未选中颜色
     */
    private int mDefaultColor;

    /**
     * 未选中的已上传资料字体颜色
     */
    private int hasSetColor;

    /**
     * 点击事件接口
     */
    private ITabLayoutListener mListener;

    /**
     * 底部数据集合
     */
    private List<String> titles;

    /**
     * 选定标签位置
     */
    private int mSelectPosition = 0;

    /**
     * 底部文字大小
     */
    private float mTextSize = 18f;

    /**
     * 下划线基准线长度
     */
    private float mLineLength;

    /**
     * 底部文字画笔
     */
    private TextPaint mTextPaint;

    /**
     * 下划线画笔
     */
    private Paint mLinePaint;

    /**
     * Cached on the first draw from the text size in effect then, and reused for the vertical
     * centring of every later draw.
     */
    private Paint.FontMetrics fontMetrics;

    /**
     * 动画刷新
     */
    private ValueAnimator valueAnimator;

    /**
     * 动画刷新 宽度
     */
    private float mExerciseSize = 0;

    /**
     * Size recorded by onMeasure; drawing, hit-testing and the animation range are computed from
     * these rather than from getWidth and getHeight.
     */
    private int mWidth, mHeight;

    /**
     * X of the last ACTION_DOWN, compared with ACTION_UP to tell a tap from a swipe.
     */
    private float mDownX;

    /**
     * Time in milliseconds of the last tap that passed the 500 ms throttle.
     */
    private long lastTime = 0;

    private long currentTime = System.currentTimeMillis();

    /**
     * 上一次选中的索引
     */
    private int lastIndex;

    /**
     * 已上传数据 集合
     */
    private List<Integer> mSelectList;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //底部文字
        mTextPaint = new TextPaint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(2f);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        //滑动条
        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeWidth(10f);
        mLinePaint.setAntiAlias(true);
        //动画刷新
        valueAnimator = new ValueAnimator();
        // The animator gets no values here; setSelectPosition supplies the start and end values
        // for each move.
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(this);
    }

    public void setSelectColor(int mSelectColor) {
        this.mSelectColor = mSelectColor;
    }

    public void setDefaultColor(int mDefaultColor) {
        this.mDefaultColor = mDefaultColor;
    }

    public void setHasSetColor(int hasSetColor) {
        this.hasSetColor = hasSetColor;
    }

    public List<String> getTitles() {
        return titles;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
        // Repeating the last index returns early, so no animation starts and nothing is redrawn.
        if (lastIndex == mSelectPosition) {
            return;
        }
        if (valueAnimator != null) {
            if (valueAnimator.isRunning()) {
                // A running move is cancelled so that the new one restarts from the previous
                // index's slice edge.
                valueAnimator.cancel();
            }
            //根据索引获取 开始、结束 值
            int maxWidthSize = mWidth - getPaddingLeft() - getPaddingRight();
            int size = titles.size();
            // Start and end are the left edges of slices, so titles must already be set and
            // non-empty. With 300 px usable width, no padding and 3 titles, moving from index 0 to
            // 2 animates from 0 to 200; the integer division truncates, so 301 px also gives 100
            // px slices.
            int startX = getPaddingLeft() + maxWidthSize / size * lastIndex;
            int endY = getPaddingLeft() + maxWidthSize / size * mSelectPosition;
            //设置开始-结束值，动画开始计算！
            valueAnimator.setFloatValues(startX, endY);
            valueAnimator.start();
        }
        //记录最后一次点击索引
        lastIndex = mSelectPosition;
    }

    public float getLineLength() {
        return mLineLength;
    }

    public void setLineLength(float mLineLength) {
        this.mLineLength = mLineLength;
    }

    public List<Integer> getSelectList() {
        return mSelectList;
    }

    /**
     * 设置已选择的集合
     *
     * @param mSelectList
     */
    public void setSelectList(List<Integer> mSelectList) {
        this.mSelectList = mSelectList;
        // Redraws at once so the listed indices take their colour.
        invalidate();
    }

    /**
     * Without an exact width, the width measured by the super call is used.
     * Without an exact height, the view takes 50 dp. The super call has already set the measured
     * size, and these fields only feed drawing and touch.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else {
            mWidth = getMeasuredWidth();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else {
            mHeight = DensityUtil.dip2px(getContext(), 50);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without titles nothing is drawn, not even the underline, which also keeps the slice
        // width below from dividing by zero.
        if (titles == null || titles.size() == 0) {
            return;
        }
        //绘制底部文字
        mTextPaint.setTextSize(mTextSize);
        int textStartY = getPaddingTop();
        int textEndY = mHeight - getPaddingBottom();

        int size = titles.size();
        int maxWidthSize = mWidth - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < size; i++) {
            // The selected colour takes priority, so an index that is both selected and listed in
            // mSelectList is drawn in mSelectColor.
            if (i == mSelectPosition) {
                mTextPaint.setColor(mSelectColor);
            } else {
                if (mSelectList != null && mSelectList.contains(i)) {
                    mTextPaint.setColor(hasSetColor);
                } else {
                    mTextPaint.setColor(mDefaultColor);
                }
            }
            int textStartX = getPaddingLeft() + maxWidthSize / size * i;
            int textEndX = getPaddingLeft() + maxWidthSize / size * (i + 1);

            //绘制文字
            String paintText = titles.get(i);
            float textWidth = mTextPaint.measureText(paintText);
            if (fontMetrics == null) {
                fontMetrics = mTextPaint.getFontMetrics();
            }
            float f = fontMetrics.descent - fontMetrics.ascent;

            // Centres each title horizontally within its slice.
            float paintX = textStartX + (textEndX - textStartX - textWidth) / 2f;
            // Baseline that centres the text box within the padded span: ascent is negative, so
            // with a 100 px span, ascent -40 and descent 10 the baseline is (100 - 10 + 40) / 2 =
            // 65 and the glyphs run from 25 to 75.
            float paintY = (textEndY - textStartY - fontMetrics.descent - fontMetrics.ascent) / 2f;
            canvas.drawText(paintText, paintX, paintY, mTextPaint);
        }
        //绘制下划线

        mLinePaint.setColor(mSelectColor);
        // Right edge of the first slice; the underline is centred in the first slice and then
        // shifted right by mExerciseSize.
        int mAllX = getPaddingLeft() + maxWidthSize / size * 1;
        // With 100 px slices, no padding and a 40 px line, startX is 30 plus the offset, so after
        // animating to index 2 (offset 200) the line spans 230 to 270. mExerciseSize stays 0 until
        // the first animated move.
        float startX = (mAllX - mLineLength) / 2f + mExerciseSize;
        float endX = startX + mLineLength;
        // Drawn 6 px above the bottom edge using the line paint's 10 px round-capped stroke.
        canvas.drawLine(startX, mHeight - 6, endX, mHeight - 6, mLinePaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float mUpX = event.getX();
                // Only horizontal movement is checked: a release within 10 px of the press counts
                // as a tap.
                if (Math.abs(mUpX - mDownX) < 10) {
                    int whichItem = 0;
                    // Hit-testing uses the same padded, equal slices as drawing, clamped to the
                    // valid title indices. Without titles, index 0 is kept.
                    int size = titles == null ? 0 : titles.size();
                    if (size > 0) {
                        int sliceWidth = (mWidth - getPaddingLeft() - getPaddingRight()) / size;
                        // With 300 px usable width, no padding and 3 titles, a tap at x = 250
                        // gives 250 / 100 = 2; taps in the padding clamp to the first or last
                        // index.
                        whichItem = (int) ((mUpX - getPaddingLeft()) / sliceWidth);
                        whichItem = Math.max(0, Math.min(size - 1, whichItem));
                    }
                    if (mListener != null) {
                        // Taps within 500 ms of the last accepted one are dropped. lastTime
                        // advances before the network check, so a tap refused for lack of network
                        // still starts a new 500 ms window.
                        currentTime = System.currentTimeMillis();
                        if (currentTime - lastTime > 500) {
                            lastTime = currentTime;
                            // The listener is called only while the network is available;
                            // otherwise a toast is shown and nothing else happens.
                            if (NetWorkUtil.isNetworkAvailable()) {
                                mListener.onTabItemClickListener(whichItem);
                            } else {
                                ToastUtil.showToast(getContext(),"当前网络不可用,请检查网络");
                            }

                        }
                    }
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what lets ACTION_UP arrive here.
        return true;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        //取出动画计算出的当前值
        mExerciseSize = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    public interface ITabLayoutListener {
        void onTabItemClickListener(int tabIndex);
    }

    public void setOnTabLayoutClickListener(ITabLayoutListener listener) {
        this.mListener = listener;
    }

    /**
     * Page selection in the pager calls setSelectPosition, so swiping pages moves the underline
     * with its animation.
     */
    public void attachViewpager(CustomViewPager viewPager) {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.e("viewpager 移动  " + position);
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("viewpager 移动  " + position + " ==== " + viewPager.getCurrentItem());
                setSelectPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
