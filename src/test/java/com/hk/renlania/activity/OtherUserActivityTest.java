/*
 * Robolectric test of another customer's profile screen. It creates that customer with one pet
 * through the API, logs customer 100 in to the app and to chat, opens the profile by the customer
 * id, and waits for the name and the pet grid. It then sends a friend request through the
 * confirmation dialog, checking the success toast, and taps "message", checking the chat screen
 * started for that customer. signOut logs the shared chat client out after each test.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.bravimex.global2buy.R;
import com.hk.renlania.SocialSteps;
import com.main.activity.TestAccounts;
import com.hyphenate.chat.ChatClient;
import com.renlania.chat.ui.ChatRoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Someone's profile on the old screen (from a contacts search): their name and pets; "add friend" sends a request, "message" opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserActivityTest extends SocialSteps {

    @After
    public void signOut() {
        // chatLogin signs in on the ChatClient instance shared by all tests, so the test logs it
        // out again.
        ChatClient.getInstance().logout(true, null);
    }

    @Test
    public void showsThePersonAndSendsAFriendRequest() throws Exception {
        Map<?, ?> gus = newCustomer("Gus Old");
        // The pet is posted with that customer's token, so it belongs to them and not to customer
        // 100.
        http("POST", "api/rest/pet", (String) gus.get("access_token"),
                "{\"name\":\"Pepper\",\"pet_category_id\":\"1\",\"pet_breed_id\":\"1\",\"sex\":\"male\",\"primary\":\"1\"}");
        String gusId = String.valueOf(id(gus.get("customer_id")));
        login();
        TestAccounts.chatLogin();
        // The profile takes the customer id as a string extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserActivity.class).putExtra("customer_id", gusId);
        OtherUserActivity profile = Robolectric.buildActivity(OtherUserActivity.class, intent).setup().get();
        GridView pets = profile.findViewById(R.id.gridView_pet_img);
        // The pet grid gets its adapter only after loading, so the wait covers it before the count
        // is read.
        settleUntil(() -> texts(profile).contains("Gus Old") && pets.getAdapter() != null, 10000);
        assertTrue(texts(profile), texts(profile).contains("Gus Old"));
        assertEquals(1, pets.getAdapter().getCount());

        press(profile.findViewById(R.id.add_friends));
        // The request is only sent once the confirmation's positive button is pressed.
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The toast follows the server's reply, so the test waits for it.
        settleUntil(() -> ShadowToast.showedToast(profile.getString(R.string.send_successful)), 10000);
        assertTrue(ShadowToast.showedToast(profile.getString(R.string.send_successful)));

        press(profile.findViewById(R.id.send_msg));
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen is told which customer to talk to through the "cId" extra, which must be
        // the profile's id.
        assertEquals(gusId, chat.getStringExtra("cId"));
    }
}
