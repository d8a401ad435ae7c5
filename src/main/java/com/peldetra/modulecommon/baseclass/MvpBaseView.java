/*
 * Contract through which a presenter drives progress display and toasts on its view.
 */
package com.peldetra.modulecommon.baseclass;

/**
 * 基于MVP模式的View接口
 */
public interface MvpBaseView {
    void showPro();

    void showPro(boolean cancelable);

    void showPro(String processMsg, boolean cancelable);

    void dismissPro();

    void showToa(String content);
}
