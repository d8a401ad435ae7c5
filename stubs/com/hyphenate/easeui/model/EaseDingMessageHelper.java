// Stand-in for EaseUI: com.hyphenate.easeui.model.EaseDingMessageHelper. A "ding" message (marked
// by its ext attribute) asks every reader for a read ack; the helper keeps, per message, the users
// who acked it and tells the row that shows it when the list grows.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EaseDingMessageHelper {

    public interface IAckUserUpdateListener {
        void onUpdate(List<String> list);
    }

    private static final String KEY_DING = "EMDingMessage";

    private static final EaseDingMessageHelper instance = new EaseDingMessageHelper();

    private final Map<String, List<String>> ackUsers = new HashMap<>();
    private final Map<String, WeakReference<IAckUserUpdateListener>> listeners = new HashMap<>();

    public static EaseDingMessageHelper get() {
        return instance;
    }

    public boolean isDingMessage(EMMessage message) {
        return "true".equals(message.getStringAttribute(KEY_DING, "false"));
    }

    /** The users who acked the message, or null if none has. */
    public synchronized List<String> getAckUsers(EMMessage message) {
        List<String> users = ackUsers.get(message.getMsgId());
        return users == null ? null : new ArrayList<>(users);
    }

    public synchronized void setUserUpdateListener(EMMessage message, IAckUserUpdateListener listener) {
        listeners.put(message.getMsgId(), new WeakReference<>(listener));
    }

    /** The current user acks a ding message it has read. */
    public void sendAckMessage(EMMessage message) {
        if (!isDingMessage(message)) {
            return;
        }
        String user = EMClient.getInstance().getCurrentUser();
        List<String> users;
        IAckUserUpdateListener listener;
        synchronized (this) {
            users = ackUsers.get(message.getMsgId());
            if (users == null) {
                users = new ArrayList<>();
                ackUsers.put(message.getMsgId(), users);
            }
            if (user == null || users.contains(user)) {
                return;
            }
            users.add(user);
            users = new ArrayList<>(users);
            WeakReference<IAckUserUpdateListener> reference = listeners.get(message.getMsgId());
            listener = reference == null ? null : reference.get();
        }
        if (listener != null) {
            listener.onUpdate(users);
        }
    }
}
