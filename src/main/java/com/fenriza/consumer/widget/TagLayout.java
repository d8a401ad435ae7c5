/*
 * Wraps its children left to right into rows, starting a new row when the running width would pass
 * the available width, and keeps at most mMaxLine rows. onMeasure builds the row lists mLineMap
 * and mLineHeightList, and onLayout reads them to place the children, so layout depends on a
 * measure pass having run first. Children beyond the row limit stay attached but get no bounds
 * from onLayout. When the width is not exact, the available width falls back to the screen width
 * read in onAttachedToWindow.
 */
package com.fenriza.consumer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fenriza.consumer.R;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends ViewGroup {

    /**
     * 每个标签的左右间距
     */
    private float mChildMarginWidth = 10;

    /**
     * 每个标签的上下间距
     */
    private float mChildMarginHeight = 10;

    /**
     * 布局的宽度，高度，手机屏幕宽度，手机屏幕高度
     */
    private int mWidth, mHeight, mPhoneWidth, mPhoneHeight;

    /**
     * 测量的高度
     */
    private float mMeasureHeight;

    /**
     * 测量的总宽度
     */
    private float mSumWidth;

    /**
     * 记录每一行View的最大行高
     */
    private float mLineHeight;

    /**
     * 记录每一行 值
     */
    private List<View> mLineView;

    /**
     * 记录每一行最大行高 值
     */
    private List<Float> mLineHeightList;

    /**
     * 记录所有行的View
     */
    private List<List<View>> mLineMap;

    /**
     * Row limit; measuring stops at the child that would open a row beyond it.
     */
    private int mMaxLine = 2;


    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mLineMap = new ArrayList<>();
        mLineHeightList = new ArrayList<>();
        mLineView = new ArrayList<>();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagLayout);
        // 索引 1：左右间距，索引 0：上下间距
        mChildMarginWidth = typedArray.getDimension(1, 10);
        mChildMarginHeight = typedArray.getDimension(0, 10);
        typedArray.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The screen width is used by onMeasure as the available width when the width spec is not
        // exact.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        mPhoneWidth = displayMetrics.widthPixels;
        mPhoneHeight = displayMetrics.heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The row lists are rebuilt on every measure pass, so onLayout always works from the
        // latest one.
        mLineMap.clear();
        mLineHeightList.clear();
        mLineView.clear();

        mMeasureHeight = 0;
        mLineHeight = 0;
        mSumWidth = 0;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize - getPaddingLeft() - getPaddingRight();
        } else {
            mWidth = mPhoneWidth - getPaddingLeft() - getPaddingRight();
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Children are measured against this view's own specs, minus its padding.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // The running width counts each child plus one horizontal gap, trailing gap included,
            // so a row fits only while the widths and all their gaps stay within mWidth.
            mSumWidth = mSumWidth + childWidth + mChildMarginWidth;
            if (mSumWidth > mWidth) {
                newLine(false);
                // The overflowing child opens the new row, so the sum restarts at its width with
                // no gap. With 300 px available, 10 px gaps and 100 px children, the sums run 110,
                // 220, 330; the third child starts row two at 100, the fourth brings it to 210,
                // and the fifth, at 320, would open a third row.
                mSumWidth = childWidth;
                if (mLineMap.size() == mMaxLine) {
                    // Reaching the limit removes the gap that newLine just added below the last
                    // kept row, and the overflowing child is not placed in any row.
                    mMeasureHeight -= mChildMarginHeight;
                    break;
                }
            }
            mLineHeight = Math.max(childHeight, mLineHeight);
            mLineView.add(childView);
        }
        // Closes the final partial row with no trailing gap; with no children this records one
        // empty row of height 0.
        if (mLineMap.size() < mMaxLine) {
            newLine(true);
        }
        // 如果当前模式不是精准模式，需要自己测量
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else {
            // Measured height is the sum of row heights, the gaps between rows, and the vertical
            // padding.
            mHeight = (int) mMeasureHeight + getPaddingTop() + getPaddingBottom();
        }
        // The full width, content plus horizontal padding, is reported as the measured width.
        setMeasuredDimension(mWidth + getPaddingLeft() + getPaddingRight(), mHeight);
    }

    /**
     * 换行处理
     *
     * @param isEndLine 是否是最后一行
     */
    private void newLine(boolean isEndLine) {
        // Each closed row adds its tallest child's height, plus the vertical gap unless it is the
        // last row.
        if (!isEndLine) {
            mMeasureHeight = mMeasureHeight + mLineHeight + mChildMarginHeight;
        } else {
            mMeasureHeight += mLineHeight;
        }
        mLineHeightList.add(mLineHeight);
        mLineMap.add(mLineView);

        // A fresh list is started only when another row follows.
        if (!isEndLine) {
            mLineView = new ArrayList<View>();
        }
        mLineHeight = 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxLine = mLineMap.size();

        int curL = getPaddingLeft();
        int curT = getPaddingTop();

        for (int i = 0; i < maxLine; i++) {
            List<View> mLineViews = mLineMap.get(i);
            int mChildLineSize = mLineViews.size();
            for (int j = 0; j < mChildLineSize; j++) {
                View view = mLineViews.get(j);
                int currentChildW = curL + view.getMeasuredWidth();
                int currentChildH = curT + view.getMeasuredHeight();
                view.layout(curL, curT, currentChildW, currentChildH);
                // The horizontal gap is truncated to whole pixels before the next child is placed.
                curL = (int) (currentChildW + mChildMarginWidth);
            }
            // Each row advances by its height plus the gap.
            curT += (int) (mLineHeightList.get(i) + mChildMarginHeight);
            curL = getPaddingLeft();
        }
    }

    /**
     * Appends each view after any existing children; each addView call triggers a new measure and
     * layout.
     */
    public void setViews(List<View> mViews) {
        for (int i = 0; i < mViews.size(); i++) {
            addView(mViews.get(i));
        }
    }
}
