// Stand-in for the Easemob/Hyphenate chat SDK's EMGroupChangeListener (a chat and sign-in service
// that no registry serves). The stand-in works on the device alone: its group manager calls the
// registered listeners when its own groups change.
package com.hyphenate;

/**
 * Has only five callbacks; the SDK's listener also has invitation, join-request and other group
 * events.
 */
public interface EMGroupChangeListener {

    /** The current user was removed from the group. */
    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroyed(String groupId, String groupName);

    /** The current user was put into the group by inviter, without being asked first. */
    void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage);

    void onMemberJoined(String groupId, String member);

    void onMemberExited(String groupId, String member);
}
