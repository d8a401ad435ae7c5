package com.peldetra.modulecommon.utils;

import android.text.TextUtils;

import com.android.volley.Request;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * Desc: 请求管理器
 */

public class RequestManagerUtil {

    private static RequestManagerUtil instance;
    private HashMap<String, Object> requestMap = new HashMap<>();

    private RequestManagerUtil() {

    }

    public static RequestManagerUtil getRequestManager() {
        if (null == instance) {
            synchronized (RequestManagerUtil.class) {
                if (null == instance) {
                    instance = new RequestManagerUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 添加请求
     *
     * @param tag     标识
     * @param request 请求对象
     */
    public void add(String tag, Object request) {
        if (!TextUtils.isEmpty(tag)) {
            // The latest request is kept under the bare tag; an earlier one with the same tag is
            // kept under a timestamp-suffixed key so cancelAll can still reach it.
            Object previous = requestMap.put(tag, request);
            if (previous != null && previous != request) requestMap.put(tag + System.currentTimeMillis(), previous);
        }
    }

    /**
     * 移除请求
     *
     * @param tag 标识
     */
    public void remove(String tag) {
        // Only an exact key match is removed; the latest entry for a tag is keyed by the tag.
        requestMap.remove(tag);
    }

    /**
     * 取消网络请求，同时移除之
     *
     * @param tag 标识
     */
    public void cancel(String tag) {
        //如果包含存在请求
        Object request = requestMap.get(tag);
        if (request != null) {
            if (request instanceof Disposable) {      //RxJava支持
                Disposable disposable = ((Disposable) request);
                if (!disposable.isDisposed()) disposable.dispose();
            } else if (request instanceof Call) {     //OKhttp支持
                Call call = ((Call) request);
                if (!call.isCanceled()) call.cancel();
            } else if (request instanceof Request) {   //Volley支持
                Request req = ((Request) request);
                if (!req.isCanceled()) req.cancel();
            } else if (request instanceof Thread) {  //Thread的可用中断
                Thread thread = ((Thread) request);
                // Interrupting only sets the flag; the thread stops only if its own code checks
                // it.
                if (!thread.isInterrupted()) thread.interrupt();
            }
            // The entry is removed only when a stored object exists; unknown types are removed
            // without being cancelled.
            requestMap.remove(tag);
        }
    }

    /**
     * 取消包含字段的所有请求
     *
     * @param tag 标识
     */
    public void cancelAll(String tag) {
        @SuppressWarnings("unchecked")
        HashMap<String, Object> requestMapClone = (HashMap<String, Object>) requestMap.clone();
        Set<Map.Entry<String, Object>> set = requestMapClone.entrySet();
        Map.Entry<String, Object> next;
        for (Map.Entry<String, Object> stringObjectEntry : set) {
            next = stringObjectEntry;
            // Substring match, so tag "a" also cancels entries added under "ab"; a null tag throws
            // NullPointerException.
            if (next.getKey().contains(tag)) {
                cancel(next.getKey());
            }
        }
    }

    /**
     * 回收资源，退出时使用
     */
    public void cancelAll() {
        @SuppressWarnings("unchecked")
        HashMap<String, Object> requestMapClone = (HashMap<String, Object>) requestMap.clone();
        Set<Map.Entry<String, Object>> set = requestMapClone.entrySet();
        Map.Entry<String, Object> next;
        for (Map.Entry<String, Object> stringObjectEntry : set) {
            next = stringObjectEntry;
            cancel(next.getKey());
        }
        // Clears entries whose value was null, which cancel leaves in place.
        requestMap.clear();
    }
}
