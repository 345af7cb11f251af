// Part of the stand-in for the Easemob/Hyphenate chat SDK (a chat and sign-in service that no
// registry serves). Not a class of the SDK: the chat service's own server-side calls, which the
// app's REST server makes (its stand-in in stubs/server), on the groups and sign-ins that the
// stand-in keeps in memory: a group made for a user as its owner, a user put into a group, and
// whether a user is signed in.
package com.hyphenate.chat;

public final class ChatServerApi {

    private ChatServerApi() {
    }

    /** Makes a group owned by the user, its only member; returns the group's id. */
    public static String createGroup(String owner, String groupName) {
        synchronized (ChatStore.class) {
            EMGroup group = new EMGroup(String.valueOf(EMGroupManager.ids.incrementAndGet()), groupName == null ? "" : groupName, owner);
            ChatStore.groups.put(group.getGroupId(), group);
            return group.getGroupId();
        }
    }

    /** Puts the user into the group (nothing when there is no such group or the user is in it); the other members hear that the user joined. */
    public static void addMember(String groupId, String username) {
        synchronized (ChatStore.class) {
            EMGroup group = groupId == null ? null : ChatStore.groups.get(groupId);
            if (group == null || username == null || username.isEmpty() || !group.addMember(username))
                return;
            for (String other : group.getMembers()) {
                if (!other.equals(username))
                    ChatStore.groupEvent(other, "joined", groupId, username, null);
            }
        }
        ChatStore.flush();
    }

    /** Whether the user is signed in to the chat. */
    public static boolean isOnline(String username) {
        return username != null && username.equals(ChatStore.currentUser);
    }
}
