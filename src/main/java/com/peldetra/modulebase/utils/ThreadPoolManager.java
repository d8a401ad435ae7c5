/*
 * Shares one fixed-size thread pool through a lazily created singleton; execute just hands each
 * task to that pool.
 */
package com.peldetra.modulebase.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理: 图片压缩、绘制等耗时任务在后台线程执行
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance;

    private ExecutorService executorService;

    private ThreadPoolManager() {
        // The pool size is cores + 1, e.g. 9 threads on 8 cores; extra tasks wait in the pool's
        // unbounded queue instead of being rejected.
        executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
    }

    public static ThreadPoolManager getInstance() {
        synchronized (ThreadPoolManager.class) {
            if (instance == null) {
                instance = new ThreadPoolManager();
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }
}
