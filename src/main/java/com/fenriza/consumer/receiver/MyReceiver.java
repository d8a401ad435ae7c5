/*
 * Handles JPush broadcasts, choosing a branch by intent action. The registration id, notification
 * id, rich-push extras and connection state are only logged. A custom message posts EventBus
 * events, chosen by the msgType field in its extras JSON. Opening a notification starts either the
 * login screen or the message screen, depending on login state. Every branch reads from the extras
 * bundle of the same intent.
 */
package com.fenriza.consumer.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.event.MessageEvent;
import com.peldetra.modulebase.event.OrderStatusEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulecommon.bean.QiangDanBean;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.google.gson.Gson;
import com.fenriza.consumer.activity.LoginActivity;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.activity.message.MessageNotificationActivity;

import cn.jpush.android.api.JPushInterface;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtil.e("PPS   MyReceiver   onReceive() ");
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.i("接收Registration Id:" + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // A MessageEvent is posted for every custom message, before and regardless of the
            // msgType checks below.
            EventBusUtils.post(new MessageEvent(1));
            LogUtil.i("接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            String extrasNew = bundle.getString(JPushInterface.EXTRA_EXTRA);//拿到data信息
            Gson gson = new Gson();
            // Reads msgType as a string from the extras JSON. If the type matches none of the
            // branches below, only the MessageEvent above is posted.
            String msgType = OrgJsonUtil.optString(extrasNew, "msgType");
            // Types "11", "12", "19", "42" and "8" all post the same OrderStatusEvent(1).
            if ("11".equals(msgType) ||
                    "12".equals(msgType) || "19".equals(msgType) || "42".equals(msgType)) {
                EventBusUtils.post(new OrderStatusEvent(1));//刷新订单列表
            } else if ("8".equals(msgType)) {
                EventBusUtils.post(new OrderStatusEvent(1));//刷新订单列表
            } else if ("31".equals(msgType)) {//抢单推送
                EventBusUtils.post(new QiangDanBean());
            }else if ("41".equals(msgType)) {
                // 检测首页是否在栈顶
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); // 获取应用程序管理器
                // getRunningTasks(1) returns only the top task. The refresh is posted only when
                // MainActivity is on top, so a "41" message arriving while another screen is on
                // top posts nothing beyond the MessageEvent.
                ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0); // 获取栈顶的任务
                ComponentName cn = info.topActivity; // 获取正在运行的Activity
                if(cn.getClassName().equals(MainActivity.class.getName())){//首页在栈顶
                    EventBusUtils.post(new OrderStatusEvent(1));//刷新订单列表
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtil.i("接收到推送下来的通知的 Id:" + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //打开自定义的Activity
            if (!ModuleBaseApplication.getInstance().isLogin()) {
                Intent i = new Intent(context, LoginActivity.class);
                // A receiver's context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                // Returning here stops a logged-out user from also being sent to the message
                // screen.
                return;
            }
            Intent i = new Intent(context, MessageNotificationActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtil.i("用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // If the extra is missing, the state is read as disconnected (false).
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtil.i("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        }
    }

}
