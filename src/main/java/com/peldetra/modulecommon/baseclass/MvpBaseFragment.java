/*
 * Pairs the Fragment with a presenter in the same way as the Activity variant. The presenter is
 * built and handed its view before BaseFragment's initialization, and it is destroyed and cleared
 * before the Fragment's own onDestroy. The abbreviated view methods forward to BaseFragment's
 * progress and toast helpers so that presenters can call them through MvpBaseView.
 */
package com.peldetra.modulecommon.baseclass;

/**
 * 基于MVP模式的基Fragment类
 */

public abstract class MvpBaseFragment<V extends MvpBaseView, P extends MvpBasePresenter<V>> extends BaseFragment implements MvpBaseView {

    protected P mvpPresenter;

    protected abstract P initMVPPresenter();

    protected abstract V initMVPView();

    /**
     * 先创建Presenter并绑定View，再执行父类初始化
     */
    @Override
    public void onCreateInit() {
        // Must run before super.onCreateInit, because the initialization it triggers may already
        // call into mvpPresenter. When the factory returns null, no view is set.
        mvpPresenter = initMVPPresenter();
        if (null != mvpPresenter) {
            mvpPresenter.setView(initMVPView());
        }
        super.onCreateInit();
    }

    @Override
    public void onDestroy() {
        // When the presenter is null, teardown goes straight to the superclass.
        if (null != mvpPresenter) {
            mvpPresenter.onDestroy();
            mvpPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void showPro() {
        showProgress();
    }

    @Override
    public void showPro(boolean cancelable) {
        showProgress(cancelable);
    }

    @Override
    public void showPro(String processMsg, boolean cancelable) {
        showProgress(processMsg, cancelable);
    }

    @Override
    public void dismissPro() {
        dismissProgress();
    }

    /**
     * 简化MVP-View中显示Toast的方法
     *
     * @param content
     */
    @Override
    public void showToa(String content) {
        showToast(content);
    }
}
