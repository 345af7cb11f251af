// Stand-in for the Easemob/Hyphenate chat SDK's EMMessage (a chat and sign-in service that no
// registry serves). It works on the device alone: a message lives in memory in its conversation;
// one passed through an Intent comes back as the same message when the device still holds it.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage implements Parcelable {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis() * 1000);

    private String msgId;
    private final Type type;
    private final Direct direct;
    private ChatType chatType = ChatType.Chat;
    private volatile Status status = Status.CREATE;
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    private volatile boolean acked;
    private boolean listened;
    private boolean unread;
    private EMCallBack statusCallback;
    /** The account and conversation holding this message, once it is in one. */
    String owner;
    String conversationId;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgId = String.valueOf(ids.incrementAndGet());
        synchronized (ChatStore.class) {
            ChatStore.created.put(msgId, this);
        }
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = ChatStore.owner();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = ChatStore.owner();
        message.unread = true;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = createSendMessage(Type.TXT);
        message.to = username;
        message.addBody(new EMTextMessageBody(content));
        return message;
    }

    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String username) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.to = username;
        // The sendOriginalImage argument is ignored here, so the body always points at the file as
        // given; in the library the flag chooses between sending the original image and a
        // compressed one.
        message.addBody(new EMImageMessageBody(new File(imagePath)));
        return message;
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        EMMessage message = createSendMessage(Type.VOICE);
        message.to = username;
        message.addBody(new EMVoiceMessageBody(new File(filePath), timeLength));
        return message;
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String username) {
        EMMessage message = createSendMessage(Type.VIDEO);
        message.to = username;
        message.addBody(new EMVideoMessageBody(videoPath, thumbPath, timeLength, new File(videoPath).length()));
        return message;
    }

    public static EMMessage createFileSendMessage(String filePath, String username) {
        EMMessage message = createSendMessage(Type.FILE);
        message.to = username;
        message.addBody(new EMNormalFileMessageBody(new File(filePath)));
        return message;
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress, String username) {
        EMMessage message = createSendMessage(Type.LOCATION);
        message.to = username;
        message.addBody(new EMLocationMessageBody(locationAddress, latitude, longitude));
        return message;
    }

    /** The copy that reaches a receiving account: same id, time, body and attributes. */
    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE, msgId);
        copy.chatType = chatType;
        copy.status = Status.SUCCESS;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.body = body;
        copy.attributes.putAll(attributes);
        copy.unread = true;
        return copy;
    }

    private EMMessage(Type type, Direct direct, String msgId) {
        this.type = type;
        this.direct = direct;
        this.msgId = msgId;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        synchronized (ChatStore.class) {
            if (ChatStore.created.get(this.msgId) == this)
                ChatStore.created.remove(this.msgId);
            this.msgId = msgId;
            ChatStore.created.put(msgId, this);
        }
    }

    public long getMsgTime() {
        return msgTime;
    }

    /** Whether the receiver has reported this message read. */
    public boolean isAcked() {
        return acked;
    }

    void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** Told when sendMessage succeeds or fails. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack getStatusCallback() {
        return statusCallback;
    }

    public void setAttribute(String attribute, String value) {
        synchronized (attributes) {
            if (value == null)
                attributes.remove(attribute);
            else
                attributes.put(attribute, value);
        }
    }

    public void setAttribute(String attribute, boolean value) {
        synchronized (attributes) {
            attributes.put(attribute, value);
        }
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        synchronized (attributes) {
            Object value = attributes.get(attribute);
            return value == null ? defaultValue : value.toString();
        }
    }

    public boolean getBooleanAttribute(String attribute, boolean defaultValue) {
        synchronized (attributes) {
            Object value = attributes.get(attribute);
            if (value instanceof Boolean)
                return (Boolean) value;
            if (value instanceof String)
                return Boolean.parseBoolean((String) value);
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return "EMMessage{" + msgId + " " + type + " " + direct + " " + from + " -> " + to + " " + status + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(owner);
        out.writeString(conversationId);
        out.writeString(msgId);
        out.writeString(type.name());
        out.writeString(direct.name());
        out.writeString(chatType.name());
        out.writeString(status.name());
        out.writeString(from);
        out.writeString(to);
        out.writeLong(msgTime);
        out.writeInt(acked ? 1 : 0);
        out.writeInt(listened ? 1 : 0);
        out.writeInt(unread ? 1 : 0);
        synchronized (attributes) {
            out.writeMap(attributes);
        }
        out.writeInt(body == null ? 0 : 1);
        if (body != null)
            body.writeTo(out);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            String owner = in.readString();
            String conversationId = in.readString();
            String msgId = in.readString();
            EMMessage message = new EMMessage(Type.valueOf(in.readString()), Direct.valueOf(in.readString()), msgId);
            message.chatType = ChatType.valueOf(in.readString());
            message.status = Status.valueOf(in.readString());
            message.from = in.readString();
            message.to = in.readString();
            message.msgTime = in.readLong();
            message.acked = in.readInt() == 1;
            message.listened = in.readInt() == 1;
            message.unread = in.readInt() == 1;
            in.readMap(message.attributes, EMMessage.class.getClassLoader());
            if (in.readInt() == 1)
                message.body = EMMessageBody.readFrom(message.type, in);
            // The same message when the device still holds it.
            EMMessage held = null;
            if (owner != null) {
                EMConversation conversation = ChatStore.conversation(owner, conversationId, null, false);
                if (conversation != null)
                    held = conversation.find(msgId);
            } else {
                synchronized (ChatStore.class) {
                    held = ChatStore.created.get(msgId);
                }
            }
            return held != null ? held : message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
