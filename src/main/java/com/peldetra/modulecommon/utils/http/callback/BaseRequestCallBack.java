package com.peldetra.modulecommon.utils.http.callback;

/**
 * 网络请求回调，BaseHttpUtil在主线程回调
 */
public abstract class BaseRequestCallBack {

    /**
     * 请求完成，返回响应内容
     */
    public abstract void onResponse(String response);

    /**
     * 请求失败(网络异常、超时等)
     */
    public abstract void onFailure(Throwable t);
}
