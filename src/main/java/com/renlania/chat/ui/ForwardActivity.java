/*
 * Forwards the message passed in the message extra to a chosen chat. initViews fills datas with a
 * leading entry that holds no conversation, followed by every conversation with at least one
 * message, and hands the list to ForwardAdapter. A pick arrives either through onShowDialog or
 * through onActivityResult. Both go through onConfirm, whose dialog calls onForward only on
 * confirm. onForward rebuilds the message for the new recipient with copyMessage, sends it,
 * reports the outcome and finishes with RESULT_OK.
 */
package com.renlania.chat.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.renlania.chat.adapters.ForwardAdapter;
import com.renlania.chat.bean.Conversation;
import com.renlania.chat.views.CommonUtils;

import java.util.ArrayList;

/**
 * Forwards a message (extra "message") to a conversation picked from the list, or to a friend or
 * group picked through the head row, after a confirmation.
 */
public class ForwardActivity extends com.renlania.moments.CommonActivity {

    private ArrayList<Conversation> datas = new ArrayList<>();
    private EMMessage message;
    private RecyclerView rvSearch;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_social_search_list, false);
    }

    @Override
    public void initViews() {
        setTitle(getStrings(R.string.social_forward));
        message = getIntent().getParcelableExtra("message");
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvSearch = (RecyclerView) findViewById(R.id.rv_search);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The first row carries a null conversation, so every real conversation sits one position
        // further down the list.
        datas.add(new Conversation(null));
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations with no messages are left out, such as a chat that was opened but
            // never used.
            if (conversation.getAllMsgCount() > 0)
                datas.add(new Conversation(conversation));
        }
        rvList.setAdapter(new ForwardAdapter(this, datas, true, false));
    }

    public void onHideSearchResult() {
        rvSearch.setVisibility(View.GONE);
    }

    /**
     * Asks whether to forward to the conversation shown as name.
     */
    public void onShowDialog(final Conversation conversation, String name) {
        // Expects a row backed by a real conversation; the group flag is taken from the
        // conversation itself.
        final EMConversation emConversation = conversation.getEmConversation();
        onConfirm(emConversation.conversationId(), emConversation.isGroup(), name);
    }

    private void onConfirm(final String to, final boolean isGroup, String name) {
        CommonUtils.onShowDialog(this, getStrings(R.string.social_forward_to) + " " + name, R.string.circle_confirm,
                false, false, new CommonUtils.onQuitClickListener() {
                    @Override
                    public void onClick() {
                        onForward(to, isGroup);
                    }
                });
    }

    private void onForward(String to, boolean isGroup) {
        // A null copy means there was no message, or its type has no branch in copyMessage. The
        // user is told and the activity stays open.
        EMMessage forward = copyMessage(message, to);
        if (forward == null) {
            showToast(getStrings(R.string.social_not_supported));
            return;
        }
        // The create methods take no chat type, so a group target needs its chat type switched
        // before sending.
        if (isGroup)
            forward.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(forward);
        // The toast reflects the status read right after sendMessage returns, and the activity
        // finishes with RESULT_OK in both cases.
        showToast(getStrings(forward.status() == EMMessage.Status.FAIL ? R.string.circle_neterror : R.string.social_forwarded));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * A new message to "to" with the same content (and share attributes) as the original.
     */
    static EMMessage copyMessage(EMMessage message, String to) {
        // Each branch builds a fresh send message of the same type addressed to to; types without
        // a branch leave copy null. A text message keeps the share_* attributes only when
        // share_module is set, and a missing share_id, share_image or share_price becomes an empty
        // string.
        if (message == null)
            return null;
        EMMessage copy = null;
        switch (message.getType()) {
            case TXT:
                copy = EMMessage.createTxtSendMessage(((EMTextMessageBody) message.getBody()).getMessage(), to);
                String module = message.getStringAttribute("share_module", null);
                if (module != null) {
                    copy.setAttribute("share_module", module);
                    copy.setAttribute("share_id", message.getStringAttribute("share_id", ""));
                    copy.setAttribute("share_image", message.getStringAttribute("share_image", ""));
                    copy.setAttribute("share_price", message.getStringAttribute("share_price", ""));
                }
                break;
            case IMAGE:
                copy = EMMessage.createImageSendMessage(localOrRemote((EMFileMessageBody) message.getBody()), false, to);
                break;
            case VIDEO:
                EMVideoMessageBody video = (EMVideoMessageBody) message.getBody();
                copy = EMMessage.createVideoSendMessage(localOrRemote(video), video.getLocalThumb(), video.getDuration(), to);
                break;
            case VOICE:
                EMVoiceMessageBody voice = (EMVoiceMessageBody) message.getBody();
                copy = EMMessage.createVoiceSendMessage(localOrRemote(voice), voice.getLength(), to);
                break;
            case FILE:
                copy = EMMessage.createFileSendMessage(localOrRemote((EMFileMessageBody) message.getBody()), to);
                break;
            default:
                break;
        }
        return copy;
    }

    private static String localOrRemote(EMFileMessageBody body) {
        // Prefers the local path and falls back to the remote URL only when the local one is null
        // or empty. For example, a body with an empty local path yields its remote URL.
        return TextUtils.isEmpty(body.getLocalUrl()) ? body.getRemoteUrl() : body.getLocalUrl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts a pick result carrying the same extras ChooseGroupActivity returns. An empty cId
        // is ignored, and a result without isGroup is treated as a single chat.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            String to = data.getStringExtra("cId");
            if (!TextUtils.isEmpty(to))
                onConfirm(to, data.getBooleanExtra("isGroup", false), data.getStringExtra("name"));
        }
    }
}
