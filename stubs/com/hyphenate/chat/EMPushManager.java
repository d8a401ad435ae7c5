// Stand-in for the Hyphenate chat SDK: com.hyphenate.chat.EMPushManager: the nick name shown in
// the current user's push notifications.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMPushManager {

    private final EMClient client;
    private final Map<String, String> nicknames = new HashMap<>();

    EMPushManager(EMClient client) {
        this.client = client;
    }

    /** Fails (false) when no user is logged in. */
    public synchronized boolean updatePushNickname(String nickname) {
        String user = client.getCurrentUser();
        if (user == null) {
            return false;
        }
        nicknames.put(user, nickname);
        return true;
    }
}
