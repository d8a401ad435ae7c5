// Stand-in for the Hyphenate chat SDK: com.hyphenate.EMMessageListener, told of messages that
// reach the current user (only the callback the app's chat screens use).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);
}
