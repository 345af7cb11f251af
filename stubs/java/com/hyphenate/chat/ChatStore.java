// Part of the stand-in for the Easemob/Hyphenate chat SDK (a chat and sign-in service that no
// registry serves). Not a class of the SDK: the state the stand-in keeps in memory on the device
// in place of the chat server: the signed-in account, each account's conversations, contacts and
// friend requests, the groups, the listeners the app registered, and for each account the events
// and messages that reached it and that its listeners have not been told of yet (they are told
// when it is signed in and a listener of the kind is registered).
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class ChatStore {

    // Error codes passed to onError and HyphenateException.
    static final int USER_ALREADY_LOGIN = 200;
    static final int USER_NOT_LOGIN = 201;
    static final int USER_AUTHENTICATION_FAILED = 202;
    static final int USER_ILLEGAL_ARGUMENT = 205;
    static final int MESSAGE_INVALID = 500;
    static final int GROUP_INVALID_ID = 600;
    static final int GROUP_NOT_JOINED = 602;
    static final int GROUP_PERMISSION_DENIED = 603;

    /** The signed-in account, or null. */
    static volatile String currentUser;

    /** account -> conversation id -> conversation, in the order they were opened. */
    private static final Map<String, LinkedHashMap<String, EMConversation>> conversations = new HashMap<>();
    /** account -> its contacts. */
    private static final Map<String, LinkedHashSet<String>> contacts = new HashMap<>();
    /** group id -> group. */
    static final LinkedHashMap<String, EMGroup> groups = new LinkedHashMap<>();
    /** Messages created on this device, by id, for messages passed through an Intent. */
    static final Map<String, EMMessage> created = new HashMap<>();
    /** invitee -> inviter -> reason of the friend requests not yet answered. */
    private static final Map<String, LinkedHashMap<String, String>> invitations = new HashMap<>();

    static final List<EMGroupChangeListener> groupListeners = new CopyOnWriteArrayList<>();
    static final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    static volatile EMContactListener contactListener;

    /** account -> contact and group events not yet told. */
    private static final Map<String, List<Event>> contactEvents = new HashMap<>();
    private static final Map<String, List<Event>> groupEvents = new HashMap<>();
    /** account -> messages received and not yet told. */
    private static final Map<String, List<EMMessage>> inbox = new HashMap<>();

    private ChatStore() {
    }

    /** The account whose data the managers show; "" while nobody is signed in. */
    static synchronized String owner() {
        return currentUser == null ? "" : currentUser;
    }

    static synchronized LinkedHashMap<String, EMConversation> conversationsOf(String account) {
        LinkedHashMap<String, EMConversation> map = conversations.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(account, map);
        }
        return map;
    }

    static synchronized EMConversation conversation(String account, String id,
            EMConversation.EMConversationType type, boolean create) {
        if (id == null)
            return null;
        LinkedHashMap<String, EMConversation> map = conversationsOf(account);
        EMConversation conversation = map.get(id);
        if (conversation == null && create) {
            conversation = new EMConversation(account, id, type);
            map.put(id, conversation);
        }
        return conversation;
    }

    static synchronized LinkedHashSet<String> contactsOf(String account) {
        LinkedHashSet<String> set = contacts.get(account);
        if (set == null) {
            set = new LinkedHashSet<>();
            contacts.put(account, set);
        }
        return set;
    }

    static synchronized List<EMGroup> groupsOf(String account) {
        List<EMGroup> list = new ArrayList<>();
        for (EMGroup group : groups.values()) {
            if (group.hasMember(account))
                list.add(group);
        }
        return list;
    }

    static synchronized LinkedHashMap<String, String> invitationsTo(String account) {
        LinkedHashMap<String, String> map = invitations.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            invitations.put(account, map);
        }
        return map;
    }

    /** An event of a contact or group listener, kept for an account until it is told. */
    static final class Event {
        final String kind;
        final String a;
        final String b;
        final String c;

        Event(String kind, String a, String b, String c) {
            this.kind = kind;
            this.a = a;
            this.b = b;
            this.c = c;
        }
    }

    static synchronized void contactEvent(String account, String kind, String a, String b) {
        listOf(contactEvents, account).add(new Event(kind, a, b, null));
    }

    static synchronized void groupEvent(String account, String kind, String a, String b, String c) {
        listOf(groupEvents, account).add(new Event(kind, a, b, c));
    }

    static synchronized void received(String account, EMMessage message) {
        listOf(inbox, account).add(message);
    }

    private static <T> List<T> listOf(Map<String, List<T>> map, String account) {
        List<T> list = map.get(account);
        if (list == null) {
            list = new ArrayList<>();
            map.put(account, list);
        }
        return list;
    }

    /**
     * Tells the signed-in account's listeners what reached it, on the main thread, for each kind
     * of listener that is registered; the rest waits.
     */
    static void flush() {
        final List<Event> contactList;
        final List<Event> groupList;
        final List<EMMessage> messageList;
        final EMContactListener contacts = contactListener;
        synchronized (ChatStore.class) {
            if (currentUser == null)
                return;
            contactList = contacts == null ? null : contactEvents.remove(currentUser);
            groupList = groupListeners.isEmpty() ? null : groupEvents.remove(currentUser);
            messageList = messageListeners.isEmpty() ? null : inbox.remove(currentUser);
        }
        if (contactList == null && groupList == null && messageList == null)
            return;
        Runnable tell = new Runnable() {
            @Override
            public void run() {
                if (contactList != null) {
                    for (Event event : contactList) {
                        if ("invited".equals(event.kind))
                            contacts.onContactInvited(event.a, event.b);
                        else if ("accepted".equals(event.kind))
                            contacts.onFriendRequestAccepted(event.a);
                        else if ("declined".equals(event.kind))
                            contacts.onFriendRequestDeclined(event.a);
                        else if ("added".equals(event.kind))
                            contacts.onContactAdded(event.a);
                    }
                }
                if (groupList != null) {
                    for (Event event : groupList) {
                        for (EMGroupChangeListener listener : groupListeners) {
                            if ("autoAccepted".equals(event.kind))
                                listener.onAutoAcceptInvitationFromGroup(event.a, event.b, event.c);
                            else if ("joined".equals(event.kind))
                                listener.onMemberJoined(event.a, event.b);
                            else if ("exited".equals(event.kind))
                                listener.onMemberExited(event.a, event.b);
                            else if ("removed".equals(event.kind))
                                listener.onUserRemoved(event.a, event.b);
                        }
                    }
                }
                if (messageList != null && !messageList.isEmpty()) {
                    for (EMMessageListener listener : messageListeners)
                        listener.onMessageReceived(new ArrayList<>(messageList));
                }
            }
        };
        // The listeners run later from a post to the main thread, not inside this call; only when
        // there is no main looper do they run here at once.
        Looper main = Looper.getMainLooper();
        if (main == null)
            tell.run();
        else
            new Handler(main).post(tell);
    }

    static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat)
            return EMConversation.EMConversationType.GroupChat;
        if (chatType == EMMessage.ChatType.ChatRoom)
            return EMConversation.EMConversationType.ChatRoom;
        return EMConversation.EMConversationType.Chat;
    }

    /** The id of the conversation a message belongs to, seen from the account holding it. */
    static String conversationIdOf(EMMessage message) {
        if (message.getChatType() == EMMessage.ChatType.Chat && message.direct() == EMMessage.Direct.RECEIVE)
            return message.getFrom();
        return message.getTo();
    }
}
