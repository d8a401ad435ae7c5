package com.peldetra.modulecommon.interfaces;

/**
 * 加载页点击重新加载
 */
public interface OnLoadPageClick {
    /**
     * Fired when the user taps the load page to retry.
     */
    void onClick();
}
