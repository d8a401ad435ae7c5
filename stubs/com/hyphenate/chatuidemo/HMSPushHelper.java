// Stand-in for the Easemob demo module: com.hyphenate.chatuidemo.HMSPushHelper, which asks Huawei
// Mobile Services for a push token on Huawei phones. There are no Huawei services here, so there is
// no token to ask for.
package com.hyphenate.chatuidemo;

import android.app.Activity;

public class HMSPushHelper {

    private static final HMSPushHelper instance = new HMSPushHelper();

    public static HMSPushHelper getInstance() {
        return instance;
    }

    public void getHMSToken(Activity activity) {
    }
}
