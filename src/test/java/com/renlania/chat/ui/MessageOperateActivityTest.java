package com.renlania.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.renlania.moments.MomentsUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A long press on a message: delete it from the chat, or forward it to another chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageOperateActivityTest extends AppTestBase {

    /**
     * Set by longPressAnnsMessage and read by the tests afterwards.
     */
    private String[] me, ann, ben;

    @After
    public void logout() {
        ChatClient.getInstance().logout(true, null);
    }

    /** Ann and Ben wrote to me; I open Ann's chat and long-press her message. */
    private MessageOperateActivity longPressAnnsMessage() throws Exception {
        me = ChatPeople.customer(server);
        ann = ChatPeople.customer(server);
        ben = ChatPeople.customer(server);
        ChatPeople.writes(ben, me[0], "Hello from Ben");
        ChatPeople.writes(ann, me[0], "Walk at six?");
        ChatPeople.signIn(me);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtra("cId", ann[0]).putExtra("uName", ann[1]);
        room = Robolectric.buildActivity(ChatRoomActivity.class, i).setup().get();
        MomentsUser.waitFor(() -> MomentsUser.textView(room, "Walk at six?") != null, 2000);

        MomentsUser.textView(room, "Walk at six?").performLongClick();
        // The long press starts the menu for result; that intent is kept so the result can be
        // delivered back to the same request.
        Intent menu = shadowOf(room).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MessageOperateActivity.class, menu).setup().get();
    }

    private ChatRoomActivity room;

    @Test
    public void deleteRemovesTheMessage() throws Exception {
        MessageOperateActivity menu = longPressAnnsMessage();

        press(MomentsUser.textView(menu, menu.getString(R.string.chat_delete)));
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        // The menu was built from the room's request intent, so menu.getIntent() identifies the
        // request that the result answers.
        shadowOf(room).receiveResult(menu.getIntent(), Activity.RESULT_OK, shadowOf(menu).getResultIntent());
        MomentsUser.waitFor(() -> MomentsUser.textView(room, "Walk at six?") == null, 1000);

        assertNull(MomentsUser.textView(room, "Walk at six?"));
        // Ann's only message was the deleted one, so her conversation must end up empty.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(ann[0]).getAllMsgCount());
    }

    @Test
    public void forwardSendsItToAnotherChat() throws Exception {
        MessageOperateActivity menu = longPressAnnsMessage();

        press(MomentsUser.textView(menu, menu.getString(R.string.social_forward)));
        ForwardActivity forward = Robolectric.buildActivity(ForwardActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        MomentsUser.waitFor(() -> MomentsUser.rowOf(forward, ben[1]) != null, 3000);
        press(MomentsUser.rowOf(forward, ben[1]).findViewById(R.id.ll_root));
        // Forwarding asks for confirmation in a dialog; its tv_operate is pressed in the latest
        // dialog's window.
        press(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_operate));

        EMMessage sent = EMClient.getInstance().chatManager().getConversation(ben[0]).getLastMessage();
        assertNotNull(sent);
        assertEquals(EMMessage.Direct.SEND, sent.direct());
        assertEquals("Walk at six?", ((EMTextMessageBody) sent.getBody()).getMessage());
        // The forwarded copy must be a sent message with SUCCESS status, not merely stored.
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
    }
}
