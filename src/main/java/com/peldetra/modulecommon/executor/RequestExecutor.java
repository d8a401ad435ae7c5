/*
 * Holds one fixed pool of five threads; the callback overload wraps the callback in a BaseTask, so
 * the request runs on a pool thread and its result is delivered on the main thread.
 */
package com.peldetra.modulecommon.executor;

import com.peldetra.modulecommon.interfaces.OnTaskCallBack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestExecutor {

    private ExecutorService executorService;

    private static RequestExecutor instance;

    public static RequestExecutor getInstance() {
        if (instance == null) {
            instance = new RequestExecutor();
        }
        return instance;
    }

    public RequestExecutor() {
        //初始化线程池
        executorService = Executors.newFixedThreadPool(5);
    }

    public void addTask(Runnable task) {
        executorService.submit(task);
    }

    public void shutdown() {
        // After this, submit rejects new tasks, and getInstance keeps returning this same
        // instance.
        executorService.shutdown();
    }

    //第四步：与Executor的连接点(公开API给外界，客户端调用)
    public <T> void addTask(OnTaskCallBack<T> callBack) {
        addTask(new BaseTask<T>(callBack));
    }

}
