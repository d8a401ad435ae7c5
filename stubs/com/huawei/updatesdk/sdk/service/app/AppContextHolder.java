// Stand-in for the Huawei update SDK's AppContextHolder (com.huawei.updatesdk.sdk.service.app),
// which no reachable registry serves. Written from its one caller, HttpUtil2, which reads the
// context to look up the proxy; whoever sets the SDK up stores it with setContext. Until then it
// holds none, and HttpUtil2 connects directly.
package com.huawei.updatesdk.sdk.service.app;

import android.content.Context;

public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
