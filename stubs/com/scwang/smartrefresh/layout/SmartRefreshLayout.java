// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), written
// from the app's callers: a layout around one content view with a pull-down refresh header and a
// pull-up load-more footer, the listeners, the finish calls and the enable flags.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 下拉刷新、上拉加载布局：内容在顶部时下拉露出头部，松手超过头部高度即开始刷新；
 * 内容在底部时上拉露出尾部，松手超过尾部高度即开始加载。结束由 finish* 调用。
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    /**
     * 拖动距离与露出距离之比的倒数
     */
    private static final float DRAG_RATE = 0.5f;

    private final RefreshHeader mRefreshHeader;
    private final RefreshFooter mRefreshFooter;
    private final ScrollBoundaryDeciderAdapter mBoundary = new ScrollBoundaryDeciderAdapter();
    private final int mTouchSlop;

    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private float mTouchY;
    private boolean mDragging;
    private boolean mPullDown;
    private int mDragOffset;

    /**
     * Only this two-argument constructor exists in the stub, so the layout can be inflated from
     * XML but cannot be built in code from a Context alone, which the library allows.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeader = sHeaderCreator != null
                ? sHeaderCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        mRefreshFooter = sFooterCreator != null
                ? sFooterCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
        addView(mRefreshHeader.getView());
        addView(mRefreshFooter.getView());
    }

    /**
     * 之后新建的布局都用这个创建器生成头部
     */
    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    /**
     * 之后新建的布局都用这个创建器生成尾部
     */
    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    /**
     * 不用手势，直接展开头部开始刷新
     */
    public void autoRefresh() {
        // The stub goes straight to Refreshing with no delay or animation, while the library first
        // animates the header open.
        if (mState == RefreshState.None && mEnableRefresh) {
            startRefresh();
        }
    }

    @Override
    public void finishRefresh() {
        if (mState != RefreshState.Refreshing) {
            return;
        }
        setState(RefreshState.RefreshFinish);
        postDelayed(() -> {
            if (mState == RefreshState.RefreshFinish) {
                setState(RefreshState.None);
            }
        }, mRefreshHeader.getFinishDuration());
    }

    @Override
    public void finishLoadMore() {
        if (mState != RefreshState.Loading) {
            return;
        }
        setState(RefreshState.LoadFinish);
        postDelayed(() -> {
            if (mState == RefreshState.LoadFinish) {
                setState(RefreshState.None);
            }
        }, mRefreshFooter.getFinishDuration());
    }

    /**
     * 结束加载，并标记没有更多数据：之后上拉只显示提示，不再回调，直到下一次刷新
     */
    public void finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        mRefreshFooter.setNoMoreData(true);
        finishLoadMore();
    }

    private void startRefresh() {
        // 刷新从第一页重新加载，没有更多数据的标记随之清除
        mNoMoreData = false;
        mRefreshFooter.setNoMoreData(false);
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState state) {
        mState = state;
        mRefreshHeader.onStateChanged(state);
        mRefreshFooter.onStateChanged(state);
        // Offsets change only through requestLayout, so the content, header and footer jump to
        // their new positions, whereas the library animates them when refreshing starts, finishes
        // or rebounds.
        requestLayout();
    }

    /**
     * 内容视图：头部、尾部之外的子视图
     */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any child other than the generated header and footer counts as content here, so a
            // RefreshHeader or RefreshFooter placed in XML would be treated as the content,
            // whereas the library takes such children as its header or footer.
            if (child != mRefreshHeader.getView() && child != mRefreshFooter.getView()) {
                return child;
            }
        }
        return null;
    }

    /**
     * 内容下移的距离：正数露出头部，负数露出尾部
     */
    private int getContentOffset() {
        switch (mState) {
            case Refreshing:
            case RefreshFinish:
                return mRefreshHeader.getView().getMeasuredHeight();
            case Loading:
            case LoadFinish:
                return -mRefreshFooter.getView().getMeasuredHeight();
            case None:
                return 0;
            default:
                return mDragOffset;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY());
                }
                if (mDragging) {
                    dragTo(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startDragIfPulled(float y) {
        if (mState != RefreshState.None) {
            return;
        }
        View content = getContent();
        float dy = y - mTouchY;
        if (dy > mTouchSlop && mEnableRefresh && (content == null || mBoundary.canRefresh(content))) {
            mDragging = true;
            mPullDown = true;
            mTouchY += mTouchSlop;
        } else if (dy < -mTouchSlop && mEnableLoadMore
                && (content == null || mBoundary.canLoadMore(content))) {
            mDragging = true;
            mPullDown = false;
            mTouchY -= mTouchSlop;
        }
    }

    private void dragTo(float y) {
        // The drag follows the finger linearly at half rate with no limit, while the library damps
        // the pull once it passes the header or footer height.
        int offset = (int) ((y - mTouchY) * DRAG_RATE);
        if (mPullDown) {
            mDragOffset = Math.max(0, offset);
            setState(mDragOffset >= mRefreshHeader.getView().getMeasuredHeight()
                    ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            mDragOffset = Math.min(0, offset);
            setState(!mNoMoreData && -mDragOffset >= mRefreshFooter.getView().getMeasuredHeight()
                    ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void release() {
        mDragOffset = 0;
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mRefreshHeader.getView() || child == mRefreshFooter.getView()) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, paddingH, LayoutParams.MATCH_PARENT),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width + paddingH, widthMeasureSpec),
                resolveSize(height + paddingV, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + getContentOffset();
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View content = getContent();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            contentHeight = content.getMeasuredHeight();
        }
        View header = mRefreshHeader.getView();
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        View footer = mRefreshFooter.getView();
        footer.layout(left, top + contentHeight, left + footer.getMeasuredWidth(),
                top + contentHeight + footer.getMeasuredHeight());
    }
}
