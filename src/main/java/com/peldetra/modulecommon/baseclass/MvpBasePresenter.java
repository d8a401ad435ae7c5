/*
 * Holds its view only through a WeakReference, so the presenter never keeps the view alive.
 * getView returns null before setView, after onDestroy, or once the view has been collected, so
 * callers must check the result.
 */
package com.peldetra.modulecommon.baseclass;

import java.lang.ref.WeakReference;

/**
 * 基于MVP模式的基MVPPresenter类
 * <p>
 * 使用WeakReference持有View
 */

public abstract class MvpBasePresenter<V extends MvpBaseView> {

    private WeakReference<V> wrf;

    public MvpBasePresenter() {
    }

    public MvpBasePresenter(V view) {
        this.setView(view);
    }

    protected void setView(V view) {
        this.wrf = new WeakReference<V>(view);
    }

    protected V getView() {
        return null == wrf ? null : wrf.get();
    }

    protected void onDestroy() {
        if (null != wrf) {
            wrf.clear();
            wrf = null;
        }
        System.gc();
    }
}
