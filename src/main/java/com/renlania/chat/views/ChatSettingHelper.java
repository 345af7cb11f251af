/*
 * Keeps one shared helper that holds a context and four localized strings, and turns chat SDK
 * group and contact events into local changes. The group listener and the contact listener are
 * registered together with EMClient, once per process. Group removal, destruction and
 * auto-accepted invitations append a text note to the matching group conversation through
 * onSaveMessage. A Handler then refreshes whichever chat screens are open. Friend invitations and
 * acceptances are stored as a saved flag and application, or as a saved received message.
 */
package com.renlania.chat.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bravimex.global2buy.R;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.renlania.chat.ui.ChatActivity;
import com.renlania.chat.ui.ChatMessageFragment;
import com.renlania.chat.ui.ChatRoomActivity;
import com.renlania.chat.ui.GroupsFragment;

import java.util.UUID;

public class ChatSettingHelper {

    private static ChatSettingHelper instance;

    /**
     * The four strings are read once here, so the listeners never touch resources for them. The
     * stored context is also used later to clear group icons and to read one more string.
     */
    private ChatSettingHelper(Context context) {
        this.context = context;
        removedText = context.getString(R.string.chat_beremoved);
        groupDestroyedText = context.getString(R.string.chat_groupdestroyed);
        invite2GroupText = context.getString(R.string.chat_invite2group);
        joinedGroupText = context.getString(R.string.chat_joinedgroup);
    }

    /**
     * Lazily builds the single instance under the class lock. Only the context passed on the first
     * call is kept; later arguments are ignored.
     */
    public static synchronized ChatSettingHelper getInstance(Context context) {
        if (instance == null)
            instance = new ChatSettingHelper(context);
        return instance;
    }

    private Context context;
    private String removedText = "";
    private String groupDestroyedText = "";
    private String invite2GroupText = "";
    private String joinedGroupText = "";
    /**
     * Guards onRegisterGroupAndContactListener so the group listener is not added twice. It is set
     * only after both listeners are in place.
     */
    private boolean isGroupListenerRegisted;
    // group change listener
    EMGroupChangeListener listener = new ChatGroupListener() {

        // Each of these group notes is built as a send-type text message addressed to the group
        // id. onSaveMessage drops it unless that conversation already holds messages.
        @Override
        public void onUserRemoved(String groupId, String groupName) {
            EMMessage message = EMMessage.createTxtSendMessage(removedText, groupId);
            onSaveMessage(groupId, message);
        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            EMMessage message = EMMessage.createTxtSendMessage(groupDestroyedText, groupId);
            onSaveMessage(groupId, message);
        }

        // The cached avatar collage for the group is invalidated first. getUserNick returns the id
        // itself when no nickname is cached, so equality means an unknown inviter and gets the
        // plain joined text. A known inviter nicknamed Ann produces "\"Ann\"" followed by
        // invite2GroupText. An empty inviter saves no note.
        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
            CommonUtils.onDeleteGroupIcons(context, groupId);
            if (!TextUtils.isEmpty(inviter)) {
                EMMessage message;
                if (inviter.equals(CommonUtils.getUserNick(inviter))) {
                    message = EMMessage.createTxtSendMessage(joinedGroupText, groupId);
                } else {
                    message = EMMessage.createTxtSendMessage("\"" + CommonUtils.getUserNick(inviter)
                            + "\"" + invite2GroupText, groupId);
                }
                onSaveMessage(groupId, message);
            }
        }

        // Member joins and exits only invalidate the stored icons so they are rebuilt; no note is
        // written.
        @Override
        public void onMemberJoined(String groupId, String member) {
            CommonUtils.onDeleteGroupIcons(context, groupId);
        }

        @Override
        public void onMemberExited(String groupId, String member) {
            CommonUtils.onDeleteGroupIcons(context, groupId);
        }
    };
    // user contact listener
    EMContactListener contactListener = new EMContactListener() {

        @Override
        public void onContactAdded(String username) {
        }

        @Override
        public void onContactDeleted(String username) {
        }

        // Stores true under "hasFriendApply" and saves the application. If ChatActivity is open,
        // its friend-apply indicator is refreshed.
        @Override
        public void onContactInvited(String username, String reason) {
            com.renlania.moments.utils.CommonUtils.saveBooleanByKey(context, "hasFriendApply", true);
            com.renlania.chat.ui.FriendApplyActivity.onSaveApply(context, username, reason);

            if (ChatActivity.instance != null)
                ChatActivity.instance.onRefreshFriendApply(true);
        }

        // Builds a received text message from the new friend with a fresh random UUID as its id
        // and status SUCCESS, then saves it through the chat manager.
        @Override
        public void onFriendRequestAccepted(String username) {
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            EMTextMessageBody txtBody = new EMTextMessageBody(context
                    .getResources().getString(R.string.chat_friendapply_validated));
            message.addBody(txtBody);
            message.setFrom(username);
            message.setMsgId(UUID.randomUUID().toString());
            message.setStatus(EMMessage.Status.SUCCESS);
            EMClient.getInstance().chatManager().saveMessage(message);
        }

        @Override
        public void onFriendRequestDeclined(String username) {

        }
    };

    /**
     * set global listener
     */
    public void onRegisterGroupAndContactListener() {
        if (!isGroupListenerRegisted) {
            EMClient.getInstance().groupManager().addGroupChangeListener(listener);
            EMClient.getInstance().contactManager().setContactListener(contactListener);
            isGroupListenerRegisted = true;
        }
    }

    /**
     * A null message is ignored. A missing or empty conversation also returns early, so group
     * events never start a conversation. The message is marked GroupChat and SUCCESS and flagged
     * with "isCenter" before it is appended. The empty handler message then triggers a screen
     * refresh.
     */
    private void onSaveMessage(String to, EMMessage message) {
        if (message != null) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(to);
            if (conversation == null || conversation.getAllMsgCount() <= 0)
                return;
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setStatus(EMMessage.Status.SUCCESS);
            message.setAttribute("isCenter", true);
            conversation.appendMessage(message);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Built without an explicit looper, so it runs on the thread that created the helper. It calls
     * the refresh method of each screen whose static instance is currently set; the message
     * contents are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (ChatMessageFragment.instance != null)
                ChatMessageFragment.instance.getConversationList();
            if (GroupsFragment.instance != null)
                GroupsFragment.instance.loadData();
            if (ChatRoomActivity.instance != null)
                ChatRoomActivity.instance.onRefreshData();
        }
    };
}
