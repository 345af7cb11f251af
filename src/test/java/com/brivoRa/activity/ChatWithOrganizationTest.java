/*
 * Opens the page of organization 1 as a logged-in buyer, waits for its name to load, presses chat,
 * and checks the chat room intent. The intent must carry the id and nickname of the customer who
 * owns the organization, as found through the organization's customer_id on the server.
 */
package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;
import com.renlania.chat.ui.ChatRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** "chat" on an organization's page opens a chat with the organization's owner, named. */
@RunWith(RobolectricTestRunner.class)
public class ChatWithOrganizationTest extends BuyerLogin {

    @Test
    public void chatOpensWithTheOwner() throws Exception {
        loginBuyer();
        // Organization "1" is the "Harbour Animal Rescue" record that the fake server already
        // holds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationChildActivity.class).putExtra("organization_id", "1");
        Activity page = Robolectric.buildActivity(DonationChildActivity.class, intent).setup().get();
        settleUntil(() -> texts(page).contains("Harbour Animal Rescue"), 10000); // the chat needs the organization's owner
        press(page.findViewById(R.id.btn_chat));
        // The wait ends once a ChatRoomActivity start is the latest start, whichever path produced
        // it.
        settleUntil(() -> startedLast(ChatRoomActivity.class), 10000);
        // the chat login (EasemobUtil) or the page itself opens the chat room
        Intent next = shadowOf(page).getNextStartedActivity();
        // Started intents are consumed in order until the chat room start is found, skipping any
        // screens opened before it.
        while (next != null && !next.getComponent().getClassName().equals(ChatRoomActivity.class.getName())) {
            next = shadowOf(page).getNextStartedActivity();
        }
        // The owner is found through the organization's customer_id, so the expected values follow
        // the server data.
        Map<String, Object> owner = server.record("customers", String.valueOf(server.record("organizations", "1").get("customer_id")));
        assertNotNull(owner);
        // The chat room receives the owner's id as "cId" and the owner's nickname as "uName".
        assertEquals(String.valueOf(owner.get("customer_id")), next.getStringExtra("cId"));
        assertEquals(owner.get("nickname"), next.getStringExtra("uName"));
    }
}
