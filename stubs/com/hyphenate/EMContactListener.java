// Stand-in for the Hyphenate chat SDK: com.hyphenate.EMContactListener, told of changes to the
// current user's contacts (friends) and of friend requests.
package com.hyphenate;

public interface EMContactListener {

    void onContactAdded(String username);

    void onContactDeleted(String username);

    void onContactInvited(String username, String reason);

    void onFriendRequestAccepted(String username);

    void onFriendRequestDeclined(String username);
}
