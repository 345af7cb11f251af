// Stand-in for the Easemob/Hyphenate chat SDK's EMConversation (a chat and sign-in service that
// no registry serves). It works on the device alone: the messages of one chat of the signed-in
// account, held in memory; received messages count as unread until they are marked read.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String owner;
    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private String extField = "";

    EMConversation(String owner, String id, EMConversationType type) {
        this.owner = owner;
        this.id = id;
        this.type = type == null ? EMConversationType.Chat : type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public synchronized void appendMessage(EMMessage message) {
        if (message == null || find(message.getMsgId()) == message)
            return;
        message.owner = owner;
        message.conversationId = id;
        messages.add(message);
    }

    /** Deletes a message from the conversation. */
    public synchronized void removeMessage(String msgId) {
        EMMessage message = find(msgId);
        if (message != null)
            messages.remove(message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.direct() == EMMessage.Direct.RECEIVE && message.isUnread())
                count++;
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages)
            message.setUnread(false);
    }

    /** Free text kept with the conversation. */
    public synchronized String getExtField() {
        return extField;
    }

    public synchronized void setExtField(String extField) {
        this.extField = extField == null ? "" : extField;
    }

    synchronized EMMessage find(String msgId) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getMsgId().equals(msgId))
                return messages.get(i);
        }
        return null;
    }
}
