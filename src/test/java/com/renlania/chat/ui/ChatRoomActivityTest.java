/*
 * Robolectric tests that drive ChatRoomActivity's send paths against the stub server. chatWithBen
 * signs in a new customer and opens a room with Ben's id and nickname as the "cId" and "uName"
 * extras. Each test then checks both the visible rows and the EMConversation the chat SDK keeps
 * under Ben's id. The @After step logs out and clears the test location, so no later test starts
 * signed in or with a fixed position.
 */
package com.renlania.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.baidu.location.LocationClient;
import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.renlania.moments.MomentsUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** Write and send a message: a text, my location and a file show in the chat room and are kept in the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest extends AppTestBase {

    @After
    public void logout() {
        ChatClient.getInstance().logout(true, null);
        LocationClient.setTestLocation(null, null);
    }

    private static ChatRoomActivity chatWithBen(String[] ben) throws Exception {
        // The signed-in customer is a new third person whose array is thrown away; only Ben's id
        // and nickname go into the intent.
        ChatPeople.signIn(ChatPeople.customer(server));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("cId", ben[0]).putExtra("uName", ben[1]);
        return Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
    }

    @Test
    public void sendsTextAndShowsItInTheList() throws Exception {
        String[] ben = ChatPeople.customer(server);
        ChatRoomActivity room = chatWithBen(ben);

        ((EditText) room.findViewById(R.id.edt_message)).setText("Walk at six?");
        // press's result is asserted, so the test stops here if it returns false, before the 2000
        // ms wait.
        assertTrue(press(room.findViewById(R.id.tv_send)));
        MomentsUser.waitFor(() -> MomentsUser.textView(room, "Walk at six?") != null, 2000);

        assertTrue(texts(room), texts(room).contains("Walk at six?"));
        // After sending, the input box must be emptied as well as the row shown.
        assertEquals("", ((EditText) room.findViewById(R.id.edt_message)).getText().toString());
        // The conversation is keyed by the partner's id, ben[0], not by the signed-in user.
        EMConversation c = EMClient.getInstance().chatManager().getConversation(ben[0]);
        assertEquals("Walk at six?", ((EMTextMessageBody) c.getLastMessage().getBody()).getMessage());
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a phone's density: the panel takes the keyboard's 700 px
    public void sendsMyLocationAndAFile() throws Exception {
        String[] ben = ChatPeople.customer(server);
        // The position is set before the room opens and is cleared again in logout.
        LocationClient.setTestLocation(22.2783, 114.1747);
        ChatRoomActivity room = chatWithBen(ben);
        // The conversation is fetched before anything is sent; the waits below read its count and
        // last message as they change.
        EMConversation c = EMClient.getInstance().chatManager().getConversation(ben[0]);

        assertTrue(press(room.findViewById(R.id.iv_more)));
        MomentsUser.waitFor(() -> false, 100); // a frame: the menu lays out
        assertTrue(press(MomentsUser.itemOf(room, room.getString(R.string.attach_location))));
        // The room is new for this pair, so a count of exactly 1 means the location message is the
        // only one sent so far.
        MomentsUser.waitFor(() -> c.getAllMsgCount() == 1, 2000);
        EMLocationMessageBody where = (EMLocationMessageBody) c.getLastMessage().getBody();
        assertEquals(22.2783, where.getLatitude(), 1e-6);
        assertEquals(114.1747, where.getLongitude(), 1e-6);
        MomentsUser.waitFor(() -> texts(room).contains(where.getAddress()), 2000);
        // The row text must be the location_message string, one space, then the address the
        // message body carries.
        assertTrue(texts(room), texts(room).contains(room.getString(R.string.location_message) + " " + where.getAddress()));

        // The file entry is pressed directly after the location was sent, without pressing iv_more
        // again.
        assertTrue(press(MomentsUser.itemOf(room, room.getString(R.string.file))));
        Intent pick = shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "vaccination.pdf");
        // Four bytes are enough for the file to exist and be sent.
        Files.write(pdf.toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        MomentsUser.waitFor(() -> MomentsUser.textView(room, "vaccination.pdf") != null, 2000);

        assertNotNull(texts(room), MomentsUser.textView(room, "vaccination.pdf"));
        EMMessage sent = c.getLastMessage();
        assertEquals(EMMessage.Type.FILE, sent.getType());
        assertEquals(pdf.getAbsolutePath(), ((EMNormalFileMessageBody) sent.getBody()).getLocalUrl());
    }
}
