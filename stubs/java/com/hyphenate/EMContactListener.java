// Stand-in for the Easemob/Hyphenate chat SDK's EMContactListener (a chat and sign-in service that
// no registry serves). The stand-in works on the device alone: its contact manager calls the
// listener when its own contact list changes.
package com.hyphenate;

public interface EMContactListener {

    void onContactAdded(String username);

    void onContactDeleted(String username);

    void onContactInvited(String username, String reason);

    void onFriendRequestAccepted(String username);

    void onFriendRequestDeclined(String username);
}
