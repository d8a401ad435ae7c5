/*
 * Forwards each message this Handler receives to a listener that it holds only weakly, so pending
 * messages do not keep the listener reachable; once the listener has been collected, messages are
 * logged and dropped.
 */
package com.peldetra.modulecommon.utils;

import android.os.Handler;
import android.os.Message;

import com.peldetra.modulecommon.interfaces.HandlerMessageListener;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {


    private final WeakReference<HandlerMessageListener> reference;

    public WeakHandler(HandlerMessageListener msList) {
        this.reference = new WeakReference<>(msList);
    }

    @Override
    public void handleMessage(Message msg) {
        if(reference.get()==null){
            LogUtil.i("reference.get() == null~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            return;
        }
        reference.get().handleMessage(msg);
    }
}
