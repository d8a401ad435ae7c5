/*
 * Registers a receiver on the given Context with the callback's filter and forwards each intent
 * with a non-empty action to the weakly held callback, which stops getting intents once
 * garbage-collected. isRegister records whether the receiver is currently registered, so onDestroy
 * unregisters at most once. sendBroadcast goes through the application context as a normal system
 * broadcast rather than a local one.
 */
package com.peldetra.modulecommon.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.interfaces.OnReceiveCallBack;

import java.lang.ref.WeakReference;

@SuppressWarnings({"JavaDoc", "unused"})
public class BroadCastUtil {
    private BroadcastReceiver receiver;
    private WeakReference<OnReceiveCallBack> reference;
    private Context context;
    // Set in the constructor when registering and cleared after a successful unregister in
    // onDestroy.
    private boolean isRegister = false;

    public BroadCastUtil(Context context, OnReceiveCallBack callBack) {
        if (context == null || callBack == null) {
            // Returns with nothing registered, so onDestroy later does nothing.
            return;
        }
        // Kept because unregisterReceiver must be called on the same context the receiver was
        // registered with.
        this.context = context;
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
        if (!isRegister) {
            isRegister = true;
            // The registration lives with the given context, so an activity context ties it to
            // that activity.
            context.registerReceiver(broadcastReceiver, callBack.initFilter());
        }
    }

    private OnReceiveCallBack getOnCallBack() {
        return reference == null ? null : reference.get();
    }

    public void onDestroy() {
        if (isRegister) {
            if (context != null && receiver != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the flag avoids a second call.
                context.unregisterReceiver(receiver);
                isRegister = false;
            }
        }
        receiver = null;
        reference = null;
    }

    @SuppressWarnings("JavaDoc")
    public void sendBroadcast(String action) {
        Context appContext = ModuleCommonApplication.getInstance().getAppContext();
        Intent intent = new Intent();
        intent.setAction(action);
        // No package or permission is set, so any registered receiver whose filter matches the
        // action can get it.
        appContext.sendBroadcast(intent);
    }
}
