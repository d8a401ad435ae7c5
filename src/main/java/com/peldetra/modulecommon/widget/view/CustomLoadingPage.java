/*
 * Switches between a loading indicator and a result view (empty, failed or no network) according
 * to one state field, and hides itself on success. showPage sets the state and every visibility. A
 * tap on the result view and internetChangeReceive both reload the same way: they show the loading
 * state, then call the registered OnLoadPageClick. init starts the page in the loading state.
 */
package com.peldetra.modulecommon.widget.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.interfaces.OnLoadPageClick;
import com.peldetra.modulecommon.utils.NetWorkUtil;

public class CustomLoadingPage extends BaseViewGroup {

    /**
     * 未加载
     */
    public static final int STATE_UNLOADING = 0;
    /**
     * 加载中
     */
    public static final int STATE_LOADING = 1;
    /**
     * 加载失败
     */
    public static final int STATE_ERROR = 2;
    /**
     * 数据为空
     */
    public static final int STATE_EMPTY = 3;
    /**
     * 网络不可用
     */
    public static final int STATE_NO_NET = 4;
    /**
     * 加载成功
     */
    public static final int STATE_SUCCESS = 5;
    /**
     * 当前页面状态
     */
    public int state = STATE_UNLOADING;

    //加载中View
    public CustomLoadingView loadingView;
    //加载结果View
    public CustomRequestResultView resultView;

    /**
     * Reload callback; without it, neither a tap nor a network change triggers a reload.
     */
    private OnLoadPageClick onLoadPageClick;

    /**
     * True until the first internetChangeReceive call, which is consumed without any effect.
     */
    private boolean isFirst = true;

    public CustomLoadingPage(Context context) {
        super(context);
    }

    public CustomLoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLoadingPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_loading_page;
    }

    @Override
    public void findViews() {
        loadingView = findViewByIds(R.id.progressBar_layout);
        resultView = findViewByIds(R.id.request_result_layout);
    }

    @Override
    public void init(Bundle bundle) {
        showPage(STATE_LOADING);
    }

    @Override
    public void widgetListener() {
    }

    /**
     * 显示加载状态
     */
    public void showPage(int result) {
        //改变当前状态
        state = result;
        //网络不可用时切换为无网络状态
        if (!NetWorkUtil.isNetworkAvailable()) {
            // A missing network overrides any requested state, even success:
            // showPage(STATE_SUCCESS) while offline shows the no-network view with its button.
            state = STATE_NO_NET;
        }

        //加载中
        if (loadingView != null) {
            // For UNLOADING, LOADING and SUCCESS, the result view keeps its last image and text
            // but is hidden below.
            loadingView.setVisibility(state == STATE_UNLOADING || state == STATE_LOADING ? VISIBLE : GONE);
        }

        if (resultView != null) {
            //空
            if (state == STATE_EMPTY) {
                resultView.setImg(R.drawable.icon_nocontent);
                resultView.setTxt(R.string.string_no_data);
                resultView.setBtnVisible(false);
            } else if (state == STATE_ERROR) {
                resultView.setImg(R.drawable.icon_query_fail);
                resultView.setTxt(R.string.string_query_fail);
                resultView.setBtnVisible(false);
            } else if (state == STATE_NO_NET) {
                resultView.setImg(R.drawable.icon_internet);
                resultView.setTxt(R.string.string_no_internet);
                resultView.setBtnVisible(true);
            }
            // The listener is replaced on every call; a tap does nothing unless a reload callback
            // is set, and otherwise shows loading before calling it.
            resultView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLoadPageClick != null) {
                        showPage(STATE_LOADING);
                        onLoadPageClick.onClick();
                    }
                }
            });

            resultView.setVisibility(state == STATE_ERROR || state == STATE_EMPTY || state == STATE_NO_NET ? VISIBLE : GONE);
        }

        if (state == STATE_SUCCESS) {
            //显示成功  隐藏自己
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }


    public void setOnLoadPageClick(OnLoadPageClick onLoadPageClick) {
        this.onLoadPageClick = onLoadPageClick;
    }


    /**
     * 网络改变
     */
    public void internetChangeReceive() {

        //第一次不执行
        if (isFirst) {
            isFirst = false;
            return;
        }
        // Reacts only while the page is shown; once hidden after success, network changes are
        // ignored.
        if (getVisibility() == VISIBLE) {
            if (NetWorkUtil.isNetworkAvailable()) {
                //成功的状态下 不再进行加载
                if (state != STATE_SUCCESS) {
                    // The network is back: reload only if the last state was not success and a
                    // callback exists.
                    if (onLoadPageClick != null) {
                        //重新加载
                        showPage(STATE_LOADING);
                        onLoadPageClick.onClick();
                    }
                }
            } else {
                showPage(STATE_NO_NET);
            }
        }


    }
}
