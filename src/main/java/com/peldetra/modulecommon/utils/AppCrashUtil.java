/*
 * Crash handler that shows a toast, saves an error log, optionally relaunches a named activity and
 * then ends the process through AppManagerUtil.exitApp. The instance is a singleton, while the
 * target activity name is static and replaced on every getAppExceptionHandler call. The previously
 * installed default handler is kept and used only when handleException returns false, which
 * happens only for a null throwable.
 */
package com.peldetra.modulecommon.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.R;

public class AppCrashUtil implements Thread.UncaughtExceptionHandler {

    private static AppCrashUtil instance;
    /**
     * Whatever default handler was in place when the singleton was first built.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static String mActivityName = "";
    private static Context context = null;

    private AppCrashUtil() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    //设置发生异常后跳转的Activity的类名，为空时直接退出
    public static AppCrashUtil getAppExceptionHandler(String activityName) {
        // Assigned on every call, even after the instance exists, so the latest name wins; empty
        // or null means exit without relaunch.
        mActivityName = activityName;
        if (instance == null) {
            instance = new AppCrashUtil();
            context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // For a null throwable with no stored default handler, control still falls into the else
        // branch and the app exits.
        if (!handleException(e) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        } else {
            try {
                // During this 500 ms pause the toast thread started in handleException gets to
                // run.
                Thread.sleep(500);
                if (!TextUtils.isEmpty(mActivityName)) {
                    // Needs a fully qualified class name; an unknown name throws, is caught below,
                    // and the process still exits.
                    Intent intent = new Intent(context, Class.forName(mActivityName));
                    // The flags are distinct bits, so + gives the same value as |; NEW_TASK is
                    // needed because the application context is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            //强行结束掉当前的进程
            AppManagerUtil.getAppManager().exitApp();
        }
    }

    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        }

        new Thread() {
            @Override
            public void run() {

                // A plain thread has no Looper, and Toast needs one; loop keeps this thread
                // processing so the toast can appear, and does not return unless the looper quits.
                Looper.prepare();

                if (!TextUtils.isEmpty(mActivityName)) {
                    Toast.makeText(context, context.getString(R.string.tips_app_will_restart), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.tips_app_will_exit), Toast.LENGTH_SHORT).show();
                }
                Looper.loop();
            }
        }.start();

        LogUtil.saveErrorLog(ex);

        ex.printStackTrace();
        return true;
    }
}
