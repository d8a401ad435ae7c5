package com.peldetra.modulecommon.interfaces;

/**
 * 线程池任务回调：sendRequest在子线程执行，onResult在主线程回调
 */
public interface OnTaskCallBack<T> {
    /**
     * 耗时操作(子线程)
     */
    T sendRequest();

    /**
     * 返回结果(主线程)
     */
    void onResult(T result);
}
