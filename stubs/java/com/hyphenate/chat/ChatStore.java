// Part of the stand-in for the Easemob/Hyphenate chat SDK (a chat and sign-in service that no
// registry serves). Not a class of the SDK: the state the stand-in keeps in memory on the device
// in place of the chat server: the signed-in account, each account's conversations and contacts,
// the groups, and the listeners the app registered.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class ChatStore {

    // Error codes passed to onError and HyphenateException.
    static final int GENERAL_ERROR = 1;
    static final int USER_ALREADY_LOGIN = 200;
    static final int USER_NOT_LOGIN = 201;
    static final int USER_AUTHENTICATION_FAILED = 202;
    static final int USER_ILLEGAL_ARGUMENT = 205;
    static final int MESSAGE_INVALID = 500;
    static final int GROUP_INVALID_ID = 600;
    static final int GROUP_NOT_JOINED = 602;

    static Context context;
    /** The signed-in account, or null. */
    static String currentUser;

    /** account -> conversation id -> conversation, in the order they were opened. */
    private static final Map<String, LinkedHashMap<String, EMConversation>> conversations = new HashMap<>();
    /** account -> its contacts. */
    private static final Map<String, LinkedHashSet<String>> contacts = new HashMap<>();
    /** group id -> group. */
    static final LinkedHashMap<String, EMGroup> groups = new LinkedHashMap<>();
    /** Messages created on this device, by id, for messages passed through an Intent. */
    static final Map<String, EMMessage> created = new HashMap<>();

    static final List<EMGroupChangeListener> groupListeners = new CopyOnWriteArrayList<>();
    static volatile EMContactListener contactListener;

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
