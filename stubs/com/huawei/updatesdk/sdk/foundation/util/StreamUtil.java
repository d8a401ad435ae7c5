// Stand-in for the Huawei update SDK's StreamUtil (com.huawei.updatesdk.sdk.foundation.util), which
// no reachable registry serves. Written from its one caller, HttpUtil2.
package com.huawei.updatesdk.sdk.foundation.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtil {

    /**
     * Closes the stream if there is one, and swallows a failing close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
