package com.peldetra.modulebase.utils.eventbus;

import android.os.Message;

import com.peldetra.modulecommon.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subscribers receive android.os.Message events on the posting thread and must register themselves
 * with EventBus.
 */
public abstract class OnEvent {

    @Subscribe (threadMode = ThreadMode.POSTING)
    public void onMainThread(Message event) {
        LogUtil.e("MainThread: " + Thread.currentThread().getName());
        onEvent(event);
        // Cancelling after onEvent stops lower-priority subscribers from receiving the same
        // Message; EventBus allows this only during posting-thread delivery.
        EventBus.getDefault().cancelEventDelivery(event);
    }

    public abstract void onEvent(Message event);
}
