/*
 * Thin wrappers over the default EventBus instance, adding register and unregister calls that
 * tolerate repeats and a helper that builds Message events.
 */
package com.peldetra.modulebase.utils.eventbus;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 封装: 注册/注销订阅者, 发送普通和粘性事件
 */
public class EventBusUtils {

    /**
     * 注册订阅者; 已注册时不再注册(页面 init 可能再次执行)
     */
    public static void register(Object subscriber) {
        // EventBus throws when the same subscriber registers twice, so this check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // Skipping unknown subscribers lets teardown code call this even when register never ran.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 粘性事件: 之后注册的订阅者也能收到
     */
    public static void postSticky(Object event) {
        // EventBus keeps the latest sticky event of each class and delivers it to sticky
        // subscribers when they register.
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 生成 OnEvent 接收的 Message 事件
     */
    public static Message getEvent(int what, Object obj) {
        // Message.obtain reuses a pooled instance instead of allocating a new one.
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }
}
