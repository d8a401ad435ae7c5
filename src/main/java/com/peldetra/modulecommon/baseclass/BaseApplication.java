/*
 * Base Application that installs MultiDex when the base context is attached and hands setup to the
 * subclass's init before the framework's onCreate runs. It also reads a saved server address from
 * preferences under the PreferencesPath key.
 */
package com.peldetra.modulecommon.baseclass;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.peldetra.modulecommon.utils.PreferencesUtil;

/**
 * 项目基础Application
 */
public abstract class BaseApplication extends Application {
    /**
     * Preferences key under which getServerApiUrl looks for the server address.
     */
    public static final String PreferencesPath = "PreferencesPath";

    /**
     * 全局context
     */
    private Context appContext;

    public void setAppContext(Context mAppContext) {
        this.appContext = mAppContext;
    }

    public Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        // Subclass init runs before super.onCreate.
        init(this);
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so that classes outside the main dex
        // can be loaded during init.
        MultiDex.install(this);
    }

    /**
     * 在子类中初始化
     *
     * @param context
     */
    public abstract void init(Application context);

    /**
     * 在子类中初始化配置资源
     *
     * @param processName
     */
    public abstract void initData(String processName);

    /**
     * 初始化SDK
     *
     * @param application
     */
    public abstract void initSDK(Application application);

    /**
     * 获取服务器地址
     *
     * @return 保存的地址，没有时为null
     */
    public String getServerApiUrl() {
        String SERVER_API_URL = null;
        Object obj = PreferencesUtil.get(PreferencesPath, "");
        // A stored value of any non-String type gives null.
        if (obj instanceof String) {
            SERVER_API_URL = (String) obj;
        }
        return SERVER_API_URL;
    }
}
