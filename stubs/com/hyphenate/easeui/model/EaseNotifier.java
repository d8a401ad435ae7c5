// Stand-in for EaseUI: com.hyphenate.easeui.model.EaseNotifier, the system notification that
// tells of new chat messages while no chat is on screen; reset() takes it away.
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;

public class EaseNotifier {

    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "chat_message";

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Posts a plain notification for every message it is given; the library's notifier first
     * checks the notification settings and also plays a tone or vibrates.
     */
    public void onNewMsg(EMMessage message) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.getFrom() + "发来一条新消息")
                .setAutoCancel(true);
        manager.notify(NOTIFY_ID, builder.build());
    }

    public void reset() {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFY_ID);
    }
}
