// Stand-in for the Easemob/Hyphenate chat SDK's EMContactManager (a chat and sign-in service that
// no registry serves). It works on the device alone: a friend request is accepted at once, as the
// service does for users who accept requests automatically, so both users list each other and
// the listener hears that the request was accepted and the contact added.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    EMContactManager() {
    }

    /** Blocks; fails when signed out, for an empty user name or for the user's own name. */
    public void addContact(String toAddUsername, String reason) throws HyphenateException {
        String me;
        boolean added;
        synchronized (ChatStore.class) {
            me = ChatStore.currentUser;
            if (me == null)
                throw new HyphenateException(ChatStore.USER_NOT_LOGIN, "not signed in");
            if (toAddUsername == null || toAddUsername.trim().isEmpty())
                throw new HyphenateException(ChatStore.USER_ILLEGAL_ARGUMENT, "no user name");
            if (toAddUsername.equals(me))
                throw new HyphenateException(ChatStore.USER_ILLEGAL_ARGUMENT, "cannot add oneself");
            added = ChatStore.contactsOf(me).add(toAddUsername);
            ChatStore.contactsOf(toAddUsername).add(me);
        }
        EMContactListener listener = ChatStore.contactListener;
        if (added && listener != null) {
            listener.onFriendRequestAccepted(toAddUsername);
            listener.onContactAdded(toAddUsername);
        }
    }

    /** The signed-in user's contacts. */
    public List<String> getAllContactsFromServer() throws HyphenateException {
        synchronized (ChatStore.class) {
            if (ChatStore.currentUser == null)
                throw new HyphenateException(ChatStore.USER_NOT_LOGIN, "not signed in");
            return new ArrayList<>(ChatStore.contactsOf(ChatStore.currentUser));
        }
    }

    /** Replaces the listener told about contact changes. */
    public void setContactListener(EMContactListener contactListener) {
        ChatStore.contactListener = contactListener;
    }
}
