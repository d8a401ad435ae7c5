/*
 * Registers an in-process receiver with LocalBroadcastManager using the callback's filter and
 * forwards each intent with a non-empty action to the callback; it can also send local broadcasts.
 * The callback is held weakly, so once nothing else references it, deliveries stop silently.
 * onDestroy unregisters the receiver and drops the callback reference.
 */
package com.peldetra.modulecommon.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peldetra.modulecommon.interfaces.OnReceiveCallBack;

import java.lang.ref.WeakReference;

@SuppressWarnings({"JavaDoc", "unused"})
public class BroadCastLocalUtil {
    private BroadcastReceiver receiver;
    private WeakReference<OnReceiveCallBack> reference;
    private LocalBroadcastManager localBroadcastManager;

    public BroadCastLocalUtil(Context context, OnReceiveCallBack callBack) {
        // Returns with every field null and nothing registered.
        if (context == null || callBack == null) {
            return;
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Weak, so this helper does not keep the callback alive.
        reference = new WeakReference<OnReceiveCallBack>(callBack);

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) return;

                OnReceiveCallBack onCallBack = getOnCallBack();
                if (onCallBack != null) {
                    onCallBack.onReceiveBroadCast(context, intent);
                }
            }
        };
        this.receiver = broadcastReceiver;
        // initFilter is read once here; later filter changes do not affect this registration.
        localBroadcastManager.registerReceiver(broadcastReceiver, callBack.initFilter());
    }

    private OnReceiveCallBack getOnCallBack() {
        // Null after onDestroy or once the callback has been garbage-collected.
        return reference == null ? null : reference.get();
    }

    public void onDestroy() {
        if (receiver != null) {
            // receiver is null after the first onDestroy, so a repeat call skips unregistering.
            localBroadcastManager.unregisterReceiver(receiver);
        }
        receiver = null;
        reference = null;
    }

    /**
     * 局部发送广播
     *
     * @param action
     */
    public void sendBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Delivered only to receivers registered with LocalBroadcastManager in this process, this
        // one included if its filter matches the action.
        localBroadcastManager.sendBroadcast(intent);
    }
}
