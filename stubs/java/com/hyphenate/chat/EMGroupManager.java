// Stand-in for the Easemob/Hyphenate chat SDK's EMGroupManager (a chat and sign-in service that no
// registry serves). It works on the device alone: the groups are held in memory, the group lists
// show the groups the signed-in user is a member of, and the members hear of joins and removals
// through the group listeners when they are signed in on this device.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {

    static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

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

    /**
     * Unlike the library, which does this work on a background thread and calls back from there,
     * this stub looks the group up and runs the callback at once on the calling thread, before the
     * method returns.
     */
    public void asyncGetGroupFromServer(String groupId, EMValueCallBack<EMGroup> callback) {
        EMGroup group = getGroup(groupId);
        if (callback == null)
            return;
        if (group == null)
            callback.onError(ChatStore.GROUP_INVALID_ID, "no group " + groupId);
        else
            callback.onSuccess(group);
    }

    /**
     * Blocks. Creates a group owned by the signed-in user with the given members, who are put in
     * without being asked.
     */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers) throws HyphenateException {
        EMGroup group;
        synchronized (ChatStore.class) {
            String me = signedIn();
            group = new EMGroup(String.valueOf(ids.incrementAndGet()), groupName == null ? "" : groupName, me);
            ChatStore.groups.put(group.getGroupId(), group);
            if (allMembers != null) {
                for (String member : allMembers) {
                    if (member != null && !member.isEmpty() && group.addMember(member))
                        ChatStore.groupEvent(member, "autoAccepted", group.getGroupId(), me, desc);
                }
            }
        }
        ChatStore.flush();
        return group;
    }

    /** Blocks. A member puts users into the group; the other members hear that they joined. */
    public void addUsersToGroup(String groupId, String[] newmembers) throws HyphenateException {
        synchronized (ChatStore.class) {
            String me = signedIn();
            EMGroup group = member(groupId, me);
            if (newmembers == null)
                return;
            for (String user : newmembers) {
                if (user == null || user.isEmpty() || !group.addMember(user))
                    continue;
                ChatStore.groupEvent(user, "autoAccepted", groupId, me, "");
                for (String other : group.getMembers()) {
                    if (!other.equals(user))
                        ChatStore.groupEvent(other, "joined", groupId, user, null);
                }
            }
        }
        ChatStore.flush();
    }

    /** Blocks. The owner removes a member; the member and the others hear of it. */
    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        synchronized (ChatStore.class) {
            String me = signedIn();
            EMGroup group = member(groupId, me);
            if (!me.equals(group.owner()))
                throw new HyphenateException(ChatStore.GROUP_PERMISSION_DENIED, "only the owner removes members");
            if (username == null || username.equals(group.owner()))
                throw new HyphenateException(ChatStore.USER_ILLEGAL_ARGUMENT, "cannot remove " + username);
            if (!group.removeMember(username))
                return;
            ChatStore.groupEvent(username, "removed", groupId, group.getGroupName(), null);
            for (String other : group.getMembers())
                ChatStore.groupEvent(other, "exited", groupId, username, null);
        }
        ChatStore.flush();
    }

    /** Renames a group; only a member who is signed in may. */
    public void asyncChangeGroupName(String groupId, String changedGroupName, EMCallBack callback) {
        // As in asyncGetGroupFromServer, this stub renames the group and runs the callback on the
        // calling thread before returning, whereas the library works in the background.
        int error = 0;
        String reason = null;
        synchronized (ChatStore.class) {
            try {
                member(groupId, signedIn()).setGroupName(changedGroupName);
            } catch (HyphenateException e) {
                error = e.getErrorCode();
                reason = e.getMessage();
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
        ChatStore.flush();
    }

    private static String signedIn() throws HyphenateException {
        String me = ChatStore.currentUser;
        if (me == null)
            throw new HyphenateException(ChatStore.USER_NOT_LOGIN, "not signed in");
        return me;
    }

    /** The group, when user is in it; called holding the store's lock. */
    private static EMGroup member(String groupId, String user) throws HyphenateException {
        EMGroup group = ChatStore.groups.get(groupId);
        if (group == null)
            throw new HyphenateException(ChatStore.GROUP_INVALID_ID, "no group " + groupId);
        if (!group.hasMember(user))
            throw new HyphenateException(ChatStore.GROUP_NOT_JOINED, user + " is not in group " + groupId);
        return group;
    }
}
