// Stand-in for the Easemob/Hyphenate chat SDK's EMContactManager (a chat and sign-in service that
// no registry serves). It works on the device alone, holding the friend requests in memory: a
// request waits for the other user, who hears of it (onContactInvited) when signed in on this
// device and accepts it (acceptInvitation, or a request back) or declines it. Then both users list
// each other, and the one who asked hears the answer when next signed in.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    EMContactManager() {
    }

    /**
     * Blocks. Asks toAddUsername to become a contact; when that user has asked first, this
     * accepts. Fails when signed out, for an empty user name or for the user's own name.
     */
    public void addContact(String toAddUsername, String reason) throws HyphenateException {
        synchronized (ChatStore.class) {
            String me = signedIn();
            if (toAddUsername == null || toAddUsername.trim().isEmpty())
                throw new HyphenateException(ChatStore.USER_ILLEGAL_ARGUMENT, "no user name");
            if (toAddUsername.equals(me))
                throw new HyphenateException(ChatStore.USER_ILLEGAL_ARGUMENT, "cannot add oneself");
            if (ChatStore.contactsOf(me).contains(toAddUsername))
                return;
            if (ChatStore.invitationsTo(me).containsKey(toAddUsername)) {
                accept(me, toAddUsername);
            } else {
                ChatStore.invitationsTo(toAddUsername).put(me, reason == null ? "" : reason);
                ChatStore.contactEvent(toAddUsername, "invited", me, reason == null ? "" : reason);
            }
        }
        ChatStore.flush();
    }

    /** Accepts the friend request of username. */
    public void acceptInvitation(String username) throws HyphenateException {
        synchronized (ChatStore.class) {
            String me = signedIn();
            if (username == null || !ChatStore.invitationsTo(me).containsKey(username))
                throw new HyphenateException(ChatStore.USER_ILLEGAL_ARGUMENT, "no request from " + username);
            accept(me, username);
        }
        ChatStore.flush();
    }

    /** Declines the friend request of username. */
    public void declineInvitation(String username) throws HyphenateException {
        synchronized (ChatStore.class) {
            String me = signedIn();
            if (username == null || ChatStore.invitationsTo(me).remove(username) == null)
                throw new HyphenateException(ChatStore.USER_ILLEGAL_ARGUMENT, "no request from " + username);
            ChatStore.contactEvent(username, "declined", me, null);
        }
        ChatStore.flush();
    }

    /** The signed-in user's contacts. */
    public List<String> getAllContactsFromServer() throws HyphenateException {
        synchronized (ChatStore.class) {
            return new ArrayList<>(ChatStore.contactsOf(signedIn()));
        }
    }

    /** Replaces the listener told about contact changes. */
    public void setContactListener(EMContactListener contactListener) {
        ChatStore.contactListener = contactListener;
        ChatStore.flush();
    }

    private static String signedIn() throws HyphenateException {
        String me = ChatStore.currentUser;
        if (me == null)
            throw new HyphenateException(ChatStore.USER_NOT_LOGIN, "not signed in");
        return me;
    }

    /** Makes the two users contacts; called holding the store's lock. */
    private static void accept(String me, String inviter) {
        ChatStore.invitationsTo(me).remove(inviter);
        ChatStore.invitationsTo(inviter).remove(me);
        ChatStore.contactsOf(me).add(inviter);
        ChatStore.contactsOf(inviter).add(me);
        ChatStore.contactEvent(me, "added", inviter, null);
        ChatStore.contactEvent(inviter, "accepted", me, null);
        ChatStore.contactEvent(inviter, "added", me, null);
    }
}
