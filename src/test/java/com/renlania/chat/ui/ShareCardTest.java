package com.renlania.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.activity.CommodityChildActivity;
import com.example.app.AppTestBase;
import com.hk.renlania.activity.ActionInforActivity;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.main.activity.TestAccounts;
import com.renlania.moments.MomentsUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cards in chat: a shared activity card opens the activity; the product page's seller chat shows the product card (and no activity invites) and sends it. */
@RunWith(RobolectricTestRunner.class)
public class ShareCardTest extends AppTestBase {

    @After
    public void logout() {
        ChatClient.getInstance().logout(true, null);
    }

    private static ChatRoomActivity openChat(Intent extras, String with) {
        // The caller's intent is reused, so any extras already on it stay alongside "cId".
        Intent i = extras.setClass(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtra("cId", with);
        return Robolectric.buildActivity(ChatRoomActivity.class, i).setup().get();
    }

    @Test
    public void sharedActivityCardOpensTheActivity() throws Exception {
        String[] me = ChatPeople.customer(server), ann = ChatPeople.customer(server);
        ChatPeople.signIn(ann);
        EMMessage card = EMMessage.createTxtSendMessage("Sunday dog walk", me[0]); // as the activity page shares it
        // share_module "activity" with share_id "1" marks the text as an activity card; image and
        // price are left empty.
        card.setAttribute("share_module", "activity");
        card.setAttribute("share_id", "1");
        card.setAttribute("share_image", "");
        card.setAttribute("share_price", "");
        EMClient.getInstance().chatManager().sendMessage(card);

        ChatPeople.signIn(me);
        ChatRoomActivity room = openChat(new Intent(), ann[0]);
        MomentsUser.waitFor(() -> MomentsUser.itemOf(room, "Sunday dog walk") != null, 2000);
        View row = MomentsUser.itemOf(room, "Sunday dog walk");
        // The card's tv_intro shows the huodong string for an activity share.
        assertEquals(room.getString(R.string.huodong), ((TextView) row.findViewById(R.id.tv_intro)).getText().toString());

        press(row.findViewById(R.id.ll_root));
        Intent opened = shadowOf(room).getNextStartedActivity();
        assertEquals(ActionInforActivity.class.getName(), opened.getComponent().getClassName());
        // The string id "1" from the message must reach the activity as the int extra 1; the
        // default 0 would mean it was missing.
        assertEquals(1, opened.getIntExtra("activity_id", 0));
    }

    @Test
    public void productPageChatShowsTheCardWithoutInvitesAndSendsItToTheSeller() throws Exception {
        String[] me = ChatPeople.customer(server);
        ChatPeople.signIn(me);
        CommodityChildActivity product = Robolectric.buildActivity(CommodityChildActivity.class,
                new Intent().putExtra("id", "1").putExtra("uname", "Cat")).setup().get();
        // Waits up to 10000 ms until et_num has text, taken as the sign that the product loaded.
        AppTestBase.settleUntil(() -> ((EditText) product.findViewById(R.id.et_num)).length() > 0, 10000); // the product came
        press(product.findViewById(R.id.commodity_layout_Customerservice));
        Intent started = shadowOf(product).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), started.getComponent().getClassName());
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, started).setup().get();
        // The card's text is read from the started intent's "text" extra, and the same text finds
        // the card row.
        String name = started.getStringExtra("text");
        MomentsUser.waitFor(() -> MomentsUser.itemOf(room, name) != null, 2000);
        // a seller chat, not an activity's group: no invite bar that would close it
        assertEquals(View.GONE, room.findViewById(R.id.ll_invite).getVisibility());

        assertTrue(AppTestBase.press(MomentsUser.itemOf(room, name).findViewById(R.id.tv_send)));
        // Signing in as the merchant switches the phone, so the next conversation lookup is the
        // seller's view of my chat.
        TestAccounts.login("merchant@app.example", "merchant");
        TestAccounts.chatLogin();

        EMMessage got = EMClient.getInstance().chatManager().getConversation(me[0]).getLastMessage();
        assertNotNull(got);
        // The text must equal the server record's name for product 1, so the "text" extra and the
        // record have to agree.
        assertEquals(server.record("products", "1").get("name"), ((EMTextMessageBody) got.getBody()).getMessage());
        assertEquals("shopping", got.getStringAttribute("share_module", null));
        assertEquals("1", got.getStringAttribute("share_id", null));
    }
}
