// Stand-in for the Hyphenate chat SDK: com.hyphenate.chat.EMChatManager. Keeps each user's
// conversations in the process: a message sent lands in the conversation with its receiver, and a
// message received lands, unread, in the conversation with its sender and reaches the message
// listeners. With no chat server, a message reaches the current user when it is handed to
// receiveMessage (by whoever stands for the other side, e.g. a test).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    // user -> (other user -> conversation)
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** The current user's conversation with {@code username}, or null if they never exchanged one. */
    public EMConversation getConversation(String username) {
        synchronized (conversations) {
            return userConversations().get(username);
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (conversations) {
            return new LinkedHashMap<>(userConversations());
        }
    }

    /** Conversations are kept in memory from the start, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void sendMessage(final EMMessage message) {
        final String user = client.getCurrentUser();
        if (user == null) {
            message.setStatus(EMMessage.Status.FAIL);
            final EMCallBack callback = message.getMessageStatusCallback();
            if (callback != null) {
                client.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(EMClient.USER_NOT_LOGIN, "not logged in");
                    }
                });
            }
            return;
        }
        message.setFrom(user);
        message.setStatus(EMMessage.Status.INPROGRESS);
        conversation(user, message.conversationId()).appendMessage(message);
        // Success comes on the next main-loop turn, with the message delivered nowhere. The SDK
        // reports success only once the chat server has taken the message.
        client.post(new Runnable() {
            @Override
            public void run() {
                message.setStatus(EMMessage.Status.SUCCESS);
                EMCallBack callback = message.getMessageStatusCallback();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Hands a message from another user (made with {@link EMMessage#createReceiveMessage}) to the
     * current user, as the chat server would.
     */
    public void receiveMessage(final EMMessage message) {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new IllegalStateException("no chat user is logged in");
        }
        message.setTo(user);
        conversation(user, message.conversationId()).appendMessage(message);
        client.post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : messageListeners) {
                    listener.onMessageReceived(Collections.singletonList(message));
                }
            }
        });
    }

    /** Tells the sender that the current user has read the message. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException(EMClient.USER_NOT_LOGIN, "not logged in");
        }
        EMConversation conversation = getConversation(to);
        EMMessage message = conversation == null ? null : conversation.getMessage(messageId);
        if (message == null) {
            throw new HyphenateException(EMClient.MESSAGE_INVALID, "no message " + messageId + " from " + to);
        }
        // This marks only the current user's own received copy. The SDK instead sends a read ack,
        // so that the sender's copy reports isAcked.
        message.setAcked(true);
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    private Map<String, EMConversation> userConversations() {
        String user = client.getCurrentUser();
        if (user == null) {
            return Collections.emptyMap();
        }
        Map<String, EMConversation> map = conversations.get(user);
        return map == null ? Collections.<String, EMConversation>emptyMap() : map;
    }

    private EMConversation conversation(String user, String username) {
        synchronized (conversations) {
            Map<String, EMConversation> map = conversations.get(user);
            if (map == null) {
                map = new LinkedHashMap<>();
                conversations.put(user, map);
            }
            EMConversation conversation = map.get(username);
            if (conversation == null) {
                conversation = new EMConversation(username);
                map.put(username, conversation);
            }
            return conversation;
        }
    }
}
