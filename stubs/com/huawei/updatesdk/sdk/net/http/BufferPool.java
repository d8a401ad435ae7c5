// Stand-in for the Huawei update SDK's BufferPool (com.huawei.updatesdk.sdk.net.http), which no
// reachable registry serves. Written from its one caller, HttpUtil2 (same package): it lends read
// buffers and takes them back for reuse.
package com.huawei.updatesdk.sdk.net.http;

import java.util.ArrayDeque;

public class BufferPool {

    private static final int BUFFER_SIZE = 8 * 1024;
    private static final int MAX_POOLED = 8;
    private static final BufferPool INSTANCE = new BufferPool();

    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();

    public static BufferPool getInstance() {
        return INSTANCE;
    }

    public synchronized byte[] obtain() {
        byte[] buffer = buffers.poll();
        return buffer != null ? buffer : new byte[BUFFER_SIZE];
    }

    public synchronized void release(byte[] buffer) {
        if (buffer != null && buffer.length == BUFFER_SIZE && buffers.size() < MAX_POOLED) {
            buffers.push(buffer);
        }
    }
}
