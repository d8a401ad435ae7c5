// Stand-in for the Hyphenate chat SDK: com.hyphenate.chat.EMGroupManager. The app chats one to one
// only; there are no groups to load.
package com.hyphenate.chat;

public class EMGroupManager {

    public void loadAllGroups() {
    }
}
