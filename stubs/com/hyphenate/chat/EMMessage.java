// Stand-in for the Hyphenate chat SDK: com.hyphenate.chat.EMMessage, one chat message with its
// direction, sender, receiver, body, status, read marks and ext attributes. Messages live in the
// process (EMChatManager keeps them in their conversations).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

    public enum Direct {SEND, RECEIVE}

    public enum ChatType {Chat}

    public enum Status {CREATE, SUCCESS, FAIL, INPROGRESS}

    public enum Type {TXT}

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final String msgId;
    private final Direct direct;
    private final long msgTime;
    private String from;
    private String to;
    private EMMessageBody body;
    private volatile Status status = Status.CREATE;
    private volatile boolean acked;
    private volatile boolean unread;
    private final Map<String, String> attributes = new HashMap<>();
    private EMCallBack statusCallback;

    private EMMessage(Direct direct) {
        this.direct = direct;
        this.msgTime = System.currentTimeMillis();
        this.msgId = msgTime + "-" + SEQUENCE.incrementAndGet();
    }

    /**
     * A text message from the current user to {@code username}; the sender is filled in when it
     * is sent.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Direct.SEND);
        message.to = username;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    /**
     * A message that reaches the current user; the sender is set with {@link #setFrom} and the
     * content with {@link #addBody}, then it is handed to {@link EMChatManager#receiveMessage}.
     */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(Direct.RECEIVE);
        message.status = Status.SUCCESS;
        message.unread = true;
        return message;
    }

    public Direct direct() {
        return direct;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    void setTo(String to) {
        this.to = to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    /**
     * This is always Chat here. The SDK gives the message's own chat type, which may also be a
     * group or a chat room.
     */
    public ChatType getChatType() {
        return ChatType.Chat;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    /** Whether the receiver has sent a read ack for this message. */
    public boolean isAcked() {
        return acked;
    }

    void setAcked(boolean acked) {
        this.acked = acked;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        String value = attributes.get(attribute);
        return value == null ? defaultValue : value;
    }

    /** Told when a message being sent succeeds or fails. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }

    /** The conversation the message belongs to: the other side of the chat. */
    String conversationId() {
        return direct == Direct.SEND ? to : from;
    }
}
