/*
 * Pairs the Activity with a presenter. The presenter is created and given its view before
 * BaseActivity's initialization runs, and it is destroyed and dropped before the Activity's own
 * teardown. The short showPro, dismissPro and showToa methods let a presenter reach the Activity's
 * progress and toast helpers through MvpBaseView.
 */
package com.peldetra.modulecommon.baseclass;

/**
 * 基于MVP模式的基activity类
 */

public abstract class MvpBaseActivity<V extends MvpBaseView, P extends MvpBasePresenter<V>> extends BaseActivity implements MvpBaseView {

    protected P mvpPresenter;

    protected abstract P initMVPPresenter();

    protected abstract V initMVPView();

    /**
     * 先创建Presenter并绑定View，再执行父类初始化
     */
    @Override
    public void onCreateInit() {
        // Created before super.onCreateInit so the layout and hook code it triggers can already
        // use mvpPresenter. A null presenter is allowed: no view is attached.
        mvpPresenter = initMVPPresenter();
        if (null != mvpPresenter) {
            mvpPresenter.setView(initMVPView());
        }
        super.onCreateInit();
    }

    @Override
    protected void onDestroy() {
        // Released before the Activity's own teardown, so the presenter drops its view reference
        // first.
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
