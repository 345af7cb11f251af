package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

import java.util.Map;

/**
 * Open the activity's group chat, and invite people nearby from it: the organizer's page opens the
 * group's chat room; its "invite nearby" picks a neighbour, and the server then holds the invitation.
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
        placeNeighbour("dora" + System.nanoTime() + "@app.example", "Dora Near", lat + 0.0005, lng, "default");
        TestAccounts.chatLogin();
        // the activity's chat group, as the organizer's phone made it when the activity was created
        String group = EMClient.getInstance().groupManager().createGroup("Picnic club", "", new String[0]).getGroupId();
        int activity = activityOf100("Picnic club", "Sai Kung");
        postAsCustomer100("api/rest/activity/" + activity, "{\"easemob_group_id\":\"" + group + "\"}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionInforActivity.class).putExtra("activity_id", activity);
        ActionInforActivity detail = Robolectric.buildActivity(ActionInforActivity.class, intent).setup().get();
        settleUntil(() -> texts(detail).contains("Sai Kung"), 10000);
        press(detail.findViewById(R.id.send_msg));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(group, chat.getStringExtra("cId"));
        assertTrue(chat.getBooleanExtra("isGroup", false));

        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, chat).setup().get();
        settle(300);
        press(room.findViewById(R.id.tv_invite_nearby));
        assertTrue(room.isFinishing());
        shadowOf(detail).receiveResult(chat, shadowOf(room).getResultCode(), shadowOf(room).getResultIntent());
        Intent nearby = shadowOf(detail).getNextStartedActivity();
        assertEquals(NearlyFriendActivity.class.getName(), nearby.getComponent().getClassName());

        NearlyFriendActivity pick = Robolectric.buildActivity(NearlyFriendActivity.class, nearby).setup().get();
        settleUntil(() -> texts(pick).contains("Dora Near"), 10000);
        assertTrue(texts(pick), texts(pick).contains("Dora Near") && texts(pick).contains("Select all"));
        press(LocalSteps.rowWith(pick.findViewById(R.id.list), "Dora Near").findViewById(R.id.checkbox));
        press(pick.findViewById(R.id.submit));
        assertEquals(1, shadowOf(pick).getResultIntent().getStringArrayExtra("newmembers").length);
        shadowOf(detail).receiveResult(nearby, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        settleUntil(() -> invitationTo(activity) != null, 10000);

        Map<String, Object> invite = invitationTo(activity);
        assertNotNull(invite);
        Map<String, Object> dora = server.record("customers", String.valueOf(invite.get("customer_id")));
        assertEquals("Dora Near", dora.get("nickname"));
    }

    private static Map<String, Object> invitationTo(int activity) {
        for (Map<String, Object> i : server.records("activity_invites"))
            if (String.valueOf(activity).equals(i.get("activity_id")) && "100".equals(String.valueOf(i.get("inviter_id")))) return i;
        return null;
    }
}
