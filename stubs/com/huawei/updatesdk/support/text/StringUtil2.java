// Stand-in for the Huawei update SDK's StringUtil2 (com.huawei.updatesdk.support.text), which no
// reachable registry serves. Written from its one caller, HttpUtil2.HttpResult.getContent: the
// response text goes through the platform's Unicode normalisation (NFC) on every read.
package com.huawei.updatesdk.support.text;

import java.text.Normalizer;

public class StringUtil2 {

    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
