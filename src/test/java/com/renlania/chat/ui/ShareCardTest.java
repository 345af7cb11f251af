package com.renlania.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.hk.renlania.activity.ActionInforActivity;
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

/** Cards in chat: a shared activity card opens the activity; a product card shown in a seller chat is sent. */
@RunWith(RobolectricTestRunner.class)
public class ShareCardTest extends AppTestBase {

    @After
    public void logout() {
        ChatClient.getInstance().logout(true, null);
    }

    private static ChatRoomActivity openChat(Intent extras, String with) {
        Intent i = extras.setClass(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtra("cId", with);
        return Robolectric.buildActivity(ChatRoomActivity.class, i).setup().get();
    }

    @Test
    public void sharedActivityCardOpensTheActivity() throws Exception {
        String[] me = ChatPeople.customer(server), ann = ChatPeople.customer(server);
        ChatClient.getInstance().login(ann[0], "secret1", null);
        EMMessage card = EMMessage.createTxtSendMessage("Sunday dog walk", me[0]); // as the activity page shares it
        card.setAttribute("share_module", "activity");
        card.setAttribute("share_id", "1");
        card.setAttribute("share_image", "");
        card.setAttribute("share_price", "");
        EMClient.getInstance().chatManager().sendMessage(card);
        ChatClient.getInstance().logout(true, null);

        ChatClient.getInstance().login(me[0], "secret1", null);
        ChatRoomActivity room = openChat(new Intent(), ann[0]);
        MomentsUser.waitFor(() -> MomentsUser.itemOf(room, "Sunday dog walk") != null, 2000);
        View row = MomentsUser.itemOf(room, "Sunday dog walk");
        assertEquals(room.getString(R.string.huodong), ((TextView) row.findViewById(R.id.tv_intro)).getText().toString());

        row.findViewById(R.id.ll_root).performClick();
        Intent opened = shadowOf(room).getNextStartedActivity();
        assertEquals(ActionInforActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("activity_id", 0));
    }

    @Test
    public void productCardIsSentToTheSeller() throws Exception {
        String[] me = ChatPeople.customer(server), seller = ChatPeople.customer(server);
        ChatClient.getInstance().login(me[0], "secret1", null);
        Intent fromProductPage = new Intent().putExtra("uName", seller[1]).putExtra("text", "Chicken dog food 2kg")
                .putExtra("share_module", "shopping").putExtra("share_id", "1").putExtra("share_price", "79.00").putExtra("share_image", "");
        ChatRoomActivity room = openChat(fromProductPage, seller[0]);
        MomentsUser.waitFor(() -> MomentsUser.itemOf(room, "Chicken dog food 2kg") != null, 2000);

        MomentsUser.itemOf(room, "Chicken dog food 2kg").findViewById(R.id.tv_send).performClick();
        ChatClient.getInstance().logout(true, null);
        ChatClient.getInstance().login(seller[0], "secret1", null);

        EMMessage got = EMClient.getInstance().chatManager().getConversation(me[0]).getLastMessage();
        assertNotNull(got);
        assertEquals("Chicken dog food 2kg", ((EMTextMessageBody) got.getBody()).getMessage());
        assertEquals("shopping", got.getStringAttribute("share_module", null));
        assertEquals("1", got.getStringAttribute("share_id", null));
        assertEquals("79.00", got.getStringAttribute("share_price", null));
    }
}
