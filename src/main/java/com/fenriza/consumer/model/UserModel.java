/*
 * Sends a GET to CHECK_VERSION with an empty parameter map and passes the caller's callback
 * straight through. The result arrives only through that callback.
 */
package com.fenriza.consumer.model;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulecommon.baseclass.MvpBaseModel;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;

import java.util.HashMap;

public class UserModel extends MvpBaseModel {
    public static void testCheckAsync(BaseRequestCallBack baseRequestCallBack) {
        RequestUtil.getInstance().get(ConfigServer.CHECK_VERSION, new HashMap<String, Object>(),baseRequestCallBack);
    }
}
