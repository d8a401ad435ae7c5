// Stand-in for the Huawei update SDK's ResponseBuffer (com.huawei.updatesdk.sdk.foundation.util),
// which no reachable registry serves. Written from its one caller, HttpUtil2: it collects the bytes
// of a response as they are read and gives them back as UTF-8 text.
package com.huawei.updatesdk.sdk.foundation.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class ResponseBuffer {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void append(byte[] buffer, int length) {
        bytes.write(buffer, 0, length);
    }

    public int size() {
        return bytes.size();
    }

    public String getText() {
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
