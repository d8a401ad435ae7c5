/*
 * Switches a FrameLayout between its first declared child and lazily built state views for no
 * network and time-out. Each state view is inflated into this layout on first request, tagged with
 * its holder and cached in a field. Every later show reuses that cached view. showView then leaves
 * exactly one child visible and sets every other child, including extra declared ones, to GONE. A
 * retry tap reaches refreshClick through whatever listener is set at the moment of the tap.
 */
package com.pribevia.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pribevia.statelayout.holder.NoNetworkViewHolder;
import com.pribevia.statelayout.holder.TimeOutViewHolder;

/**
 * 状态布局：在布局中声明的内容视图与各状态视图(无网络、超时)之间切换。
 * 状态视图在第一次显示时加载，其ViewHolder保存在view的tag中(见helper.ViewHelper)，点击重试回调OnViewRefreshListener.refreshClick。
 */
public class StateLayout extends FrameLayout {

    private View contentView;
    private View noNetworkView;
    private View timeOutView;
    private OnViewRefreshListener refreshListener;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局中声明的第一个子View为内容视图
        if (getChildCount() > 0) {
            // Only the first child is recorded; any other declared children are hidden by every
            // showView call.
            contentView = getChildAt(0);
        }
    }

    /**
     * 刷新监听
     */
    public interface OnViewRefreshListener {
        /**
         * 点击登录
         */
        void loginClick();

        /**
         * 点击重试
         */
        void refreshClick();
    }

    public void setRefreshListener(OnViewRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 显示内容视图
     */
    public void showContentView() {
        // If the layout had no children when inflated, contentView is null and this hides every
        // child.
        showView(contentView);
    }

    /**
     * 显示无网络视图
     */
    public void showNoNetworkView() {
        // The null check makes inflation happen once; repeated calls reuse the cached view and add
        // no duplicate child.
        if (noNetworkView == null) {
            noNetworkView = inflateStateView(R.layout.layout_no_network);
            noNetworkView.setTag(new NoNetworkViewHolder(noNetworkView));
        }
        showView(noNetworkView);
    }

    /**
     * 显示请求超时视图
     */
    public void showTimeoutView() {
        if (timeOutView == null) {
            timeOutView = inflateStateView(R.layout.layout_time_out);
            timeOutView.setTag(new TimeOutViewHolder(timeOutView));
        }
        showView(timeOutView);
    }

    private View inflateStateView(int layoutId) {
        // Inflating with this layout as parent but not attaching builds FrameLayout params from
        // the XML; the view is added explicitly below.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        View retry = view.findViewById(R.id.tv_retry);
        // A state layout without a tv_retry view gets no click handling.
        if (retry != null) {
            retry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, so a listener set after inflation
                    // still works; with none set, the tap does nothing.
                    if (refreshListener != null) {
                        refreshListener.refreshClick();
                    }
                }
            });
        }
        // Added after the content, so the state view is drawn above it.
        addView(view);
        return view;
    }

    /**
     * 只显示指定的视图，其余隐藏
     */
    private void showView(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == view ? VISIBLE : GONE);
        }
    }
}
