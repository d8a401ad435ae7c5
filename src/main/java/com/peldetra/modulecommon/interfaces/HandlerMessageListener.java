package com.peldetra.modulecommon.interfaces;

import android.os.Message;

/**
 * WeakHandler消息处理回调
 */
public interface HandlerMessageListener {
    /**
     * Receives every message posted to the owning handler, so implementations must check msg.what.
     */
    void handleMessage(Message msg);
}
