/*
 * Module-level application object that, once init is called, records itself as the shared
 * instance, stores the application context and runs TxtReaderUtil.check. It then installs a
 * default uncaught-exception handler and creates folders through FileUtil. getInstance returns a
 * new, uninitialised object if it is called before init. isLog holds a logging switch that starts
 * true.
 */
package com.peldetra.modulecommon;

import android.app.Application;

import com.peldetra.modulecommon.baseclass.BaseApplication;
import com.peldetra.modulecommon.utils.AppCrashUtil;
import com.peldetra.modulecommon.utils.FileUtil;
import com.peldetra.modulecommon.utils.code.TxtReaderUtil;

public class ModuleCommonApplication extends BaseApplication {

    private static ModuleCommonApplication instance;
    private boolean isLog = true;

    public static ModuleCommonApplication getInstance() {
        if (instance == null)
            instance = new ModuleCommonApplication();
        return instance;
    }

    @Override
    public void init(Application application) {
        instance = this;
        initSDK(application);
        // An empty channel string is passed to the crash handler.
        initData("");
    }

    @Override
    public void initSDK(Application application) {
        setAppContext(application.getApplicationContext());
        TxtReaderUtil.check();
    }

    @Override
    public void initData(String channel) {
        //全局捕获异常 & 动态创建文件夹
        Thread.setDefaultUncaughtExceptionHandler(AppCrashUtil.getAppExceptionHandler(channel));
        FileUtil.createAllFile();
    }

    public boolean isLog() {
        return isLog;
    }

    public void setLog(boolean log) {
        isLog = log;
    }
}
