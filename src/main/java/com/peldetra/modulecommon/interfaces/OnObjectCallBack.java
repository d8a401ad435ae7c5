package com.peldetra.modulecommon.interfaces;

/**
 * 通用结果回调
 *
 * @param <T> 结果类型
 */
public interface OnObjectCallBack<T> {
    /**
     * result may be null depending on the caller.
     */
    void onResult(T result);
}
