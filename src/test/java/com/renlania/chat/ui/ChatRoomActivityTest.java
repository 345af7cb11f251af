package com.renlania.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Write and send a text message: it shows in the chat room and is kept in the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest extends AppTestBase {

    @After
    public void logout() {
        ChatClient.getInstance().logout(true, null);
    }

    @Test
    public void sendsTextAndShowsItInTheList() {
        ChatClient.getInstance().login("u100", "merchant01", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("cId", "u200").putExtra("uName", "Ben");
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();

        ((EditText) room.findViewById(R.id.edt_message)).setText("Walk at six?");
        room.findViewById(R.id.tv_send).performClick();
        settle(300);

        assertTrue(texts(room), texts(room).contains("Walk at six?"));
        assertEquals("", ((EditText) room.findViewById(R.id.edt_message)).getText().toString());
        EMConversation c = EMClient.getInstance().chatManager().getConversation("u200");
        assertEquals("Walk at six?", ((EMTextMessageBody) c.getLastMessage().getBody()).getMessage());
    }
}
