// Stand-in for the Huawei update SDK's StringEncoder (com.huawei.updatesdk.sdk.foundation.util),
// which no reachable registry serves. Written from its one caller, HttpUtil2, which passes each form
// value through it before writing it into a "text/plain; charset=UTF-8", 8bit multipart part.
package com.huawei.updatesdk.sdk.foundation.util;

public class StringEncoder {

    /**
     * The part is declared UTF-8 with 8bit transfer encoding, so the text goes in as it stands;
     * a missing value becomes an empty one rather than the word "null".
     */
    public static String encode(String value) {
        return value == null ? "" : value;
    }
}
