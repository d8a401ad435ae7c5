/*
 * Writes a log line through LogUtil for each Service lifecycle callback, then hands the call to
 * the framework implementation, so every subclass gets lifecycle tracing without writing it. For
 * onTrimMemory the framework call comes first and the log line follows. On destroy it also cancels
 * the pending requests held by RequestManagerUtil's manager that are tagged with the concrete
 * class name. Binding returns no binder unless a subclass overrides onBind.
 */
package com.peldetra.modulecommon.baseclass;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.RequestManagerUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * @describe Service基类
 */

public abstract class BaseService extends Service {

    @Override
    public void onCreate() {
        LogUtil.e("服务：onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e("服务：onStartCommand..." + intent);
        // The framework's return value is passed through unchanged, so the restart mode after the
        // process is killed is the platform default for the app's target SDK.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtil.e("服务：onStart");
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        LogUtil.e("服务：onDestroy");
        // getClass() gives the runtime subclass, so the tag is for example the subclass's fully
        // qualified name, not BaseService's. Only requests queued with that exact tag are
        // cancelled. The cancel runs before the framework teardown.
        RequestManagerUtil.getRequestManager().cancelAll(getClass().getName());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.e("服务：onBind");
        // Returning null means a bindService caller gets no IBinder, so a subclass that supports
        // binding must override this.
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.e("服务：onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.e("服务：onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.e("服务：onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        LogUtil.e("服务：onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // Unlike the other callbacks, the framework call runs before the log line, so the level is
        // logged after the system handles it.
        super.onTrimMemory(level);
        LogUtil.e("服务：onTrimMemory " + level);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogUtil.e("服务：onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        LogUtil.e("服务：dump");
        super.dump(fd, writer, args);
    }
}
