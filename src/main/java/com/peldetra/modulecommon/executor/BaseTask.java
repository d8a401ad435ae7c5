/*
 * Runs an OnTaskCallBack's blocking sendRequest on whichever thread executes this Runnable, then
 * posts the result to the main thread for onResult. While the request runs, the executing thread
 * is recorded in the request manager under a tag fixed at construction, and removed in finally.
 */
package com.peldetra.modulecommon.executor;

import android.os.Handler;
import android.os.Looper;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.interfaces.OnTaskCallBack;
import com.peldetra.modulecommon.utils.RequestManagerUtil;

public class BaseTask<T> implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTaskCallBack<T> callBack;
    /**
     * Computed during construction, so the stack it scans belongs to the code creating the task,
     * not to the pool thread that later runs it.
     */
    private String tag = getTag();

    public BaseTask(OnTaskCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
        try {
        //第二步：开始耗时操作
        final T result = callBack.sendRequest();//耗时操作

        //第三步：发送到主线程回调
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted only when sendRequest returns normally; a RuntimeException skips the
                // callback.
                callBack.onResult(result);
            }
        });
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Rethrown after logging; under RequestExecutor's submit it ends up in the returned
            // Future rather than ending the thread.
            throw e;
        } finally {
            RequestManagerUtil.getRequestManager().remove(tag);
        }
    }

    /**
     * Returns the class name of the first stack frame whose text contains ".activity", ".fragment"
     * or ".service", e.g. a frame in com.app.activity.MainActivity gives
     * "com.app.activity.MainActivity"; with no match it returns the package name, and "" if
     * anything throws.
     */
    public static String getTag() {
        try {
            String packageName = ModuleCommonApplication.getInstance().getAppContext().getPackageName();

            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                String fileName = stackTraceElement.getFileName();
                String className = stackTraceElement.getClassName();
                String methodName = stackTraceElement.getMethodName();
                int lineNumber = stackTraceElement.getLineNumber();
                String str = ("at " + className + "." + methodName + "(" + fileName + ":" + lineNumber + ")\n");
                if (str.contains(".activity") || str.contains(".fragment") || str.contains(".service")) {
                    return className;
                }
            }
            return packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
