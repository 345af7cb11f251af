// Stand-in for the Easemob/Hyphenate chat SDK's EMChatManager (a chat and sign-in service that no
// registry serves). It works on the device alone: a message sent is put into the sender's
// conversation and, in place of the chat server, delivered into the conversations of the
// receiving accounts on this device (the user, or the group's other members), where it counts as
// unread until read; the message listeners hear of it when the receiver is signed in. Sending
// while signed out, or to a group the sender is not in, fails.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    EMChatManager() {
    }

    /**
     * Runs to the end on the calling thread and calls the status callback before returning,
     * whereas the SDK sends in the background and calls back later from its own thread.
     */
    public void sendMessage(EMMessage message) {
        if (message == null)
            return;
        int error = 0;
        String reason = null;
        List<EMMessage> deliveries = new ArrayList<>();
        List<EMConversation> inboxes = new ArrayList<>();
        List<String> receiving = new ArrayList<>();
        synchronized (ChatStore.class) {
            String sender = ChatStore.currentUser;
            String to = message.getTo();
            EMConversation.EMConversationType type = ChatStore.typeOf(message.getChatType());
            if (sender != null)
                message.setFrom(sender);
            message.setStatus(EMMessage.Status.INPROGRESS);
            EMConversation own = ChatStore.conversation(ChatStore.owner(), to, type, true);
            if (own != null)
                own.appendMessage(message);
            List<String> receivers = new ArrayList<>();
            if (sender == null) {
                error = ChatStore.USER_NOT_LOGIN;
                reason = "not signed in";
            } else if (to == null || to.isEmpty()) {
                error = ChatStore.MESSAGE_INVALID;
                reason = "no receiver";
            } else if (type == EMConversation.EMConversationType.Chat) {
                receivers.add(to);
            } else {
                EMGroup group = ChatStore.groups.get(to);
                if (group == null) {
                    error = ChatStore.GROUP_INVALID_ID;
                    reason = "no group " + to;
                } else if (!group.hasMember(sender)) {
                    error = ChatStore.GROUP_NOT_JOINED;
                    reason = sender + " is not in group " + to;
                } else {
                    receivers.addAll(group.getMembers());
                }
            }
            if (error == 0) {
                for (String receiver : receivers) {
                    if (receiver.equals(sender))
                        continue;
                    String conversationId = type == EMConversation.EMConversationType.Chat ? sender : to;
                    deliveries.add(message.copyForReceiver());
                    inboxes.add(ChatStore.conversation(receiver, conversationId, type, true));
                    receiving.add(receiver);
                }
            }
        }
        for (int i = 0; i < deliveries.size(); i++) {
            inboxes.get(i).appendMessage(deliveries.get(i));
            ChatStore.received(receiving.get(i), deliveries.get(i));
        }
        EMCallBack callback = message.getStatusCallback();
        if (error != 0) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null)
                callback.onError(error, reason);
        } else {
            message.setStatus(EMMessage.Status.SUCCESS);
            if (callback != null) {
                callback.onProgress(100, null);
                callback.onSuccess();
            }
        }
    }

    /** Stores a message in its conversation of the signed-in account without sending it. */
    public void saveMessage(EMMessage message) {
        if (message == null)
            return;
        EMConversation conversation = ChatStore.conversation(ChatStore.owner(),
                ChatStore.conversationIdOf(message), ChatStore.typeOf(message.getChatType()), true);
        if (conversation != null)
            conversation.appendMessage(message);
    }

    /** Reports a received message read to its sender, whose copy then shows it acked. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        String me = ChatStore.currentUser;
        if (me == null)
            throw new HyphenateException(ChatStore.USER_NOT_LOGIN, "not signed in");
        EMConversation mine = ChatStore.conversation(me, to, null, false);
        EMMessage received = mine == null ? null : mine.find(messageId);
        if (received != null)
            received.setAcked(true);
        if (to == null)
            return;
        EMConversation theirs = ChatStore.conversation(to, me, null, false);
        EMMessage sent = theirs == null ? null : theirs.find(messageId);
        if (sent != null)
            sent.setAcked(true);
    }

    /** Kept until removed; told of the messages that reach the signed-in account. */
    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !ChatStore.messageListeners.contains(listener))
            ChatStore.messageListeners.add(listener);
        ChatStore.flush();
    }

    public void removeMessageListener(EMMessageListener listener) {
        ChatStore.messageListeners.remove(listener);
    }

    /** Records that a received voice message was played. */
    public void setMessageListened(EMMessage message) {
        if (message != null)
            message.setListened(true);
    }

    /** The conversation with a user or group, or null when there is none. */
    public EMConversation getConversation(String username) {
        return ChatStore.conversation(ChatStore.owner(), username, null, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return ChatStore.conversation(ChatStore.owner(), id, type, createIfNotExists);
    }

    /** The signed-in account's conversations by id. */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (ChatStore.class) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(ChatStore.conversationsOf(ChatStore.owner())));
        }
    }

    /** Removes the conversation with its messages, which are held nowhere else. */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        // deleteMessages is ignored, because the messages always go with the conversation; in the
        // SDK, false keeps them in its local database.
        synchronized (ChatStore.class) {
            return ChatStore.conversationsOf(ChatStore.owner()).remove(username) != null;
        }
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values())
            count += conversation.getUnreadMsgCount();
        return count;
    }

    /** The conversations are held in memory, so they are loaded already. */
    public void loadAllConversations() {
        synchronized (ChatStore.class) {
            ChatStore.conversationsOf(ChatStore.owner());
        }
    }
}
