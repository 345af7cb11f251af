/*
 * Follows the path from an activity created in the app to an invitation stored on the server. A
 * neighbour is registered just north of the app's position, and customer 100 logs in to the app
 * and the chat client. The form then creates the activity, whose server record names its chat
 * group. Results between screens are handed back by hand with receiveResult: the chat room's
 * result makes the detail page open the nearby picker, and the picker's result makes it post the
 * invitation. signOut ends the chat session after each test.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.main.activity.TestAccounts;
import com.example.app.MainApplication;
import com.hk.renlania.SocialSteps;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.renlania.chat.ui.ChatRoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Open the activity's group chat, and invite people nearby from it: for an activity I created in the
 * app, its page opens the group's chat room, a group I own; its "invite nearby" picks a neighbour,
 * and the server then holds the invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityGroupChatTest extends SocialSteps {

    @After
    public void signOut() {
        ChatClient.getInstance().logout(true, null);
    }

    @Test
    public void opensTheGroupChatAndInvitesANeighbour() throws Exception {
        login();
        // a neighbour a few metres from where the app puts me (its fallback when it has no position)
        double lat = MainApplication.latitude == null ? 22.529135 : Double.parseDouble(MainApplication.latitude);
        double lng = MainApplication.longitude == null ? 114.103836 : Double.parseDouble(MainApplication.longitude);
        // 0.0005 degrees of latitude is about 55 metres north, close enough to be listed as
        // nearby. The nanoTime in the e-mail keeps each run's registration new.
        placeNeighbour("dora" + System.nanoTime() + "@app.example", "Dora Near", lat + 0.0005, lng, "default");
        TestAccounts.chatLogin();
        int activity = createdWithTheForm("Picnic club");
        // The group id comes from the server's record for the activity; it is later matched
        // against the chat intent and the chat client's group.
        String group = String.valueOf(server.record("activities", String.valueOf(activity)).get("easemob_group_id"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionInforActivity.class).putExtra("activity_id", activity);
        ActionInforActivity detail = Robolectric.buildActivity(ActionInforActivity.class, intent).setup().get();
        settleUntil(() -> texts(detail).contains("Picnic club"), 10000);
        press(detail.findViewById(R.id.send_msg));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        // If no screen was started, the latest toast becomes the failure message.
        assertNotNull(String.valueOf(ShadowToast.getTextOfLatestToast()), chat);
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(group, chat.getStringExtra("cId"));
        assertTrue(chat.getBooleanExtra("isGroup", false));
        // Customer 100 must own the group in the chat client, not merely belong to it.
        assertEquals("100", EMClient.getInstance().groupManager().getGroup(group).getOwner());

        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, chat).setup().get();
        settle(300);
        press(room.findViewById(R.id.tv_invite_nearby));
        // Inviting finishes the room; its result is then passed to the detail page by hand.
        assertTrue(room.isFinishing());
        shadowOf(detail).receiveResult(chat, shadowOf(room).getResultCode(), shadowOf(room).getResultIntent());
        Intent nearby = shadowOf(detail).getNextStartedActivity();
        assertEquals(NearlyFriendActivity.class.getName(), nearby.getComponent().getClassName());

        NearlyFriendActivity pick = Robolectric.buildActivity(NearlyFriendActivity.class, nearby).setup().get();
        settleUntil(() -> texts(pick).contains("Dora Near"), 10000);
        assertTrue(texts(pick), texts(pick).contains("Dora Near") && texts(pick).contains("Select all"));
        // Ticks Dora's own checkbox, found by her row text, so exactly one member comes back.
        press(LocalSteps.rowWith(pick.findViewById(R.id.list), "Dora Near").findViewById(R.id.checkbox));
        press(pick.findViewById(R.id.submit));
        assertEquals(1, shadowOf(pick).getResultIntent().getStringArrayExtra("newmembers").length);
        shadowOf(detail).receiveResult(nearby, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // The invitation is posted only after the result arrives, so the server is polled until it
        // shows.
        settleUntil(() -> invitationTo(activity) != null, 10000);

        Map<String, Object> invite = invitationTo(activity);
        assertNotNull(invite);
        Map<String, Object> dora = server.record("customers", String.valueOf(invite.get("customer_id")));
        assertEquals("Dora Near", dora.get("nickname"));
    }

    /** I create an activity in the app's form (its theme and theme photo); returns its id. */
    private static int createdWithTheForm(String theme) throws Exception {
        InitiatingActivity form = Robolectric.buildActivity(InitiatingActivity.class).setup().get();
        // Gives the form time to load before it is filled in.
        settle(800);
        ((EditText) form.findViewById(R.id.activity_theme)).setText(theme);
        InitiatingActivityTest.pickThemePhoto(form);
        press(withHandler(form, "submit"));
        settleUntil(form::isFinishing, 10000);
        // Finds the record by theme and organiser; if several records match, the first one wins.
        for (Map<String, Object> a : server.records("activities"))
            if (theme.equals(a.get("name")) && "100".equals(String.valueOf(a.get("customer_id")))) return id(a.get("activity_id"));
        throw new AssertionError("not created: " + texts(form));
    }

    private static Map<String, Object> invitationTo(int activity) {
        for (Map<String, Object> i : server.records("activity_invites"))
            if (String.valueOf(activity).equals(i.get("activity_id")) && "100".equals(String.valueOf(i.get("inviter_id")))) return i;
        return null;
    }
}
