// Stand-in for the Easemob demo module: the user profile manager behind
// DemoHelper.getUserProfileManager(). The demo fetched the current user's nick and avatar from its
// own profile server; this app keeps its profile with its own backend (UserInfoBean), so there is
// nothing to fetch for the chat.
package com.hyphenate.chatuidemo.parse;

public class UserProfileManager {

    public void asyncGetCurrentUserInfo() {
    }
}
