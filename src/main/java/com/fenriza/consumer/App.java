/*
 * Keeps this application object in a static field and, on init, runs the base module setup, then
 * replaces HostUtil.HOST_URL with the saved server address when one is stored, and after that
 * starts push and chat.
 */
package com.fenriza.consumer;

import android.app.Application;
import android.text.TextUtils;

import com.hyphenate.chatuidemo.DemoHelper;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.utils.HostUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用的Application: 在 ModuleBaseApplication 的初始化之后, 使用保存的服务器地址, 再初始化推送和
 * 聊天.
 */
public class App extends ModuleBaseApplication {

    private static App instance;

    /**
     * 贷款用途: 填写贷款信息的第一页写入, 最后一页提交时带上
     */
    public String loansAreUsedFor;

    /**
     * 是否已登录进入首页
     */
    private boolean isLogin;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void init(Application application) {
        // Set before super.init so that any getInstance call made during the base setup already
        // gets this object.
        instance = this;
        super.init(application);
        // 保存过服务器地址时使用它; 必须在 ConfigServer 第一次加载(拼接接口地址)之前
        String serverApiUrl = getServerApiUrl();
        // An empty or null saved address leaves HOST_URL at the value the base setup gave it.
        if (!TextUtils.isEmpty(serverApiUrl)) {
            HostUtil.HOST_URL = serverApiUrl;
        }
        //极光推送
        JPushInterface.init(application);
        //环信聊天
        DemoHelper.getInstance().init(application);
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
