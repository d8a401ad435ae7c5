// Stand-in for SwipeDelMenuLayout (com.mcxtzhang.swipemenulib.SwipeMenuLayout), written from the
// app's callers: a list item whose first child is the content and whose other children are menu
// buttons, revealed by swiping the item sideways.
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单：第一个子视图是内容，其余子视图是菜单，排在内容一侧；
 * 横向滑动超过菜单宽度一半松手即展开，否则收起。菜单展开时点内容区收起菜单。
 */
public class SwipeMenuLayout extends ViewGroup {

    private final int mTouchSlop;
    private boolean mLeftSwipe = true;
    private int mMenuWidth;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private boolean mTapToClose;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        // Any XML attributes are ignored here, so the menu stays on the right until setLeftSwipe
        // is called; the library's layout reads its swipe direction and its enable flags from
        // attributes.
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * true：从右向左滑，菜单在右侧；false：从左向右滑，菜单在左侧
     */
    public void setLeftSwipe(boolean leftSwipe) {
        if (mLeftSwipe != leftSwipe) {
            mLeftSwipe = leftSwipe;
            scrollTo(0, 0);
            requestLayout();
        }
    }

    /**
     * 立即收起菜单，不做动画
     */
    public void quickClose() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int contentHeight = content.getMeasuredHeight();
        mMenuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    menu.getLayoutParams().width), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            mMenuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        int top = getPaddingTop();
        View content = getChildAt(0);
        int left = getPaddingLeft();
        content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        // 菜单依次排在内容右侧（右滑菜单则排在左侧）
        int menuLeft = mLeftSwipe ? left + content.getMeasuredWidth() : left;
        int menuRight = left;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            if (mLeftSwipe) {
                menu.layout(menuLeft, top, menuLeft + menu.getMeasuredWidth(), top + menu.getMeasuredHeight());
                menuLeft += menu.getMeasuredWidth();
            } else {
                menu.layout(menuRight - menu.getMeasuredWidth(), top, menuRight, top + menu.getMeasuredHeight());
                menuRight -= menu.getMeasuredWidth();
            }
        }
    }

    private boolean isOnMenu(float x) {
        return mLeftSwipe ? x > getWidth() - getScrollX() : x < -getScrollX();
    }

    private boolean checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            mLastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Nothing here closes the menu of another item; the library keeps only one item
                // open at a time and closes it when another item is touched.
                mTapToClose = getScrollX() != 0 && !isOnMenu(ev.getX());
                return mTapToClose;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || checkDragStart(ev)) {
                    int scrollX = getScrollX() - (int) (ev.getX() - mLastX);
                    mLastX = ev.getX();
                    scrollTo(mLeftSwipe ? Math.max(0, Math.min(mMenuWidth, scrollX))
                            : Math.min(0, Math.max(-mMenuWidth, scrollX)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    boolean open = Math.abs(getScrollX()) > mMenuWidth / 2;
                    // Jumps straight to open or closed, without animation and without regard to
                    // fling speed; the library animates this snap and lets a fast fling decide it.
                    scrollTo(open ? (mLeftSwipe ? mMenuWidth : -mMenuWidth) : 0, 0);
                } else if (mTapToClose) {
                    quickClose();
                }
                mTapToClose = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 列表回收复用前收起，免得别的条目一出现就是展开的
        quickClose();
        super.onDetachedFromWindow();
    }
}
