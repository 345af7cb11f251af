// Stand-in for the Easemob/Hyphenate chat SDK's EMGroup (a chat and sign-in service that no
// registry serves): a chat group kept in memory on the device, with its owner and members.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class EMGroup {

    private final String groupId;
    private String groupName;
    private final String owner;
    private final LinkedHashSet<String> members = new LinkedHashSet<>();

    EMGroup(String groupId, String groupName, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        members.add(owner);
    }

    String owner() {
        return owner;
    }

    public String getOwner() {
        return owner;
    }

    public String getGroupId() {
        return groupId;
    }

    public synchronized String getGroupName() {
        return groupName;
    }

    synchronized void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /** The members' user names. */
    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    synchronized boolean hasMember(String username) {
        return members.contains(username);
    }

    synchronized boolean addMember(String username) {
        return members.add(username);
    }

    synchronized boolean removeMember(String username) {
        return members.remove(username);
    }
}
