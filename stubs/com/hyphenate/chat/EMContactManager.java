// Stand-in for the Hyphenate chat SDK: com.hyphenate.chat.EMContactManager. Contacts and friend
// requests come from the chat server, which is not here: the listener is kept, and no contact
// event arises in the process.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

public class EMContactManager {

    private EMContactListener contactListener;

    public void setContactListener(EMContactListener listener) {
        this.contactListener = listener;
    }
}
