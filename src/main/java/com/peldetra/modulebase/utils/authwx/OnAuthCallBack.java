/*
 * Receives an auth outcome: provider code, one of the result string constants, and an optional
 * data map.
 */
package com.peldetra.modulebase.utils.authwx;

import java.util.Map;

public interface OnAuthCallBack {
    String CANCEL = "cancel";
    String FAIL = "fail";
    String SUCCESS="success";
    int WECHAT = 0;
    int ALI = 1;

    void onAuthComplete(int thirdPartyCode, String resultCode, Map<String, String> data);
}
