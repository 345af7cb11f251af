// Stand-in for the Easemob/Hyphenate chat SDK's EMGroupManager (a chat and sign-in service that no
// registry serves). It works on the device alone: the groups are held in memory, and the group
// lists show the groups the signed-in user is a member of.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMValueCallBack;

import java.util.List;

public class EMGroupManager {

    EMGroupManager() {
    }

    /** The groups the signed-in user is in. */
    public List<EMGroup> getAllGroups() {
        return ChatStore.groupsOf(ChatStore.owner());
    }

    /** The group with this id, or null. */
    public EMGroup getGroup(String groupId) {
        synchronized (ChatStore.class) {
            return ChatStore.groups.get(groupId);
        }
    }

    /** The groups are held in memory, so they are loaded already. */
    public void loadAllGroups() {
    }

    public void asyncGetGroupFromServer(String groupId, EMValueCallBack<EMGroup> callback) {
        EMGroup group = getGroup(groupId);
        if (callback == null)
            return;
        if (group == null)
            callback.onError(ChatStore.GROUP_INVALID_ID, "no group " + groupId);
        else
            callback.onSuccess(group);
    }

    /** Renames a group; only a member who is signed in may. */
    public void asyncChangeGroupName(String groupId, String changedGroupName, EMCallBack callback) {
        int error = 0;
        String reason = null;
        synchronized (ChatStore.class) {
            EMGroup group = ChatStore.groups.get(groupId);
            if (ChatStore.currentUser == null) {
                error = ChatStore.USER_NOT_LOGIN;
                reason = "not signed in";
            } else if (group == null) {
                error = ChatStore.GROUP_INVALID_ID;
                reason = "no group " + groupId;
            } else if (!group.hasMember(ChatStore.currentUser)) {
                error = ChatStore.GROUP_NOT_JOINED;
                reason = ChatStore.currentUser + " is not in group " + groupId;
            } else {
                group.setGroupName(changedGroupName);
            }
        }
        if (callback == null)
            return;
        if (error != 0)
            callback.onError(error, reason);
        else
            callback.onSuccess();
    }

    /** Listeners are kept until the process ends; adding one twice keeps it once. */
    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !ChatStore.groupListeners.contains(listener))
            ChatStore.groupListeners.add(listener);
    }
}
