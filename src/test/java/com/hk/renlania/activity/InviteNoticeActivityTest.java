/*
 * Robolectric tests of the invitation list for customer 100, against a test server. Each test has
 * a second customer create an activity and invite customer 100 through the API, then logs in and
 * waits for the invitation to show. One test agrees on the screen and checks that the row drops
 * and a membership record appears; the other answers on the server first and checks that the
 * screen shows the server's refusal as a toast.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.hk.renlania.SocialSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Answer an activity invitation: the invitation shows with who sent it; agreeing makes me a member and drops the row;
 * answering one that I answered meanwhile on another phone shows the server's refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteNoticeActivityTest extends SocialSteps {

    @Test
    public void agreesToAnInvitation() throws Exception {
        // The token from newCustomer is used to act as that customer for the setup calls.
        String olga = (String) newCustomer("Olga Inviter").get("access_token");
        int activity = activityBy(olga, "Puppy school", "Kowloon Park", "2099-05-01");
        // The invitation is sent as the organiser, naming the activity and customer 100 in the
        // path.
        http("GET", "api/rest/activity/customer/invite/" + activity + "/100", olga, null);
        login();
        InviteNoticeActivity invites = Robolectric.buildActivity(InviteNoticeActivity.class).setup().get();
        settleUntil(() -> texts(invites).contains("Puppy school"), 10000);
        // The row must also show who sent the invitation; all texts are the failure message.
        assertTrue(texts(invites), texts(invites).contains("Olga Inviter"));

        ListView list = invites.findViewById(R.id.list);
        int row = 0;
        while (!((com.hk.renlania.entity.NearlyActivity) list.getItemAtPosition(row)).getName().equals("Puppy school")) row++;
        int count = list.getCount();
        // The adapter position is used as the child index, which holds while the list shows from
        // its first row.
        press(list.getChildAt(row).findViewById(R.id.agree_invite));
        // The list drops the answered row only after the server replies, so the count is awaited
        // against the count taken before the tap.
        settleUntil(() -> list.getCount() == count - 1, 10000);

        assertEquals(count - 1, list.getCount());
        Map<String, Object> member = server.records("activity_members").stream()
                .filter(m -> ("100:" + activity).equals(m.get("key"))).findFirst().orElse(null);
        assertNotNull(member);
    }

    @Test
    public void answeringAnInvitationAnsweredMeanwhileShowsTheRefusal() throws Exception {
        String olga = (String) newCustomer("Olga Inviter").get("access_token");
        int activity = activityBy(olga, "Kitten yoga", "Victoria Park", "2099-06-01");
        http("GET", "api/rest/activity/customer/invite/" + activity + "/100", olga, null);
        login();
        InviteNoticeActivity invites = Robolectric.buildActivity(InviteNoticeActivity.class).setup().get();
        settleUntil(() -> texts(invites).contains("Kitten yoga"), 10000);
        // The screen still shows the invitation while the server already holds the answer, so the
        // tap below must meet the refusal.
        postAsCustomer100("api/rest/activity/customer/invites/" + activity, "{}"); // meanwhile agreed on my other phone

        // Lays the list out so its rows exist as views before one is looked up by text.
        layOut(invites);
        View row = LocalSteps.rowWith(invites.findViewById(R.id.list), "Victoria Park");
        press(row.findViewById(R.id.agree_invite));
        String refusal = "You have already answered this invitation";
        // The refusal arrives from the server, so the test waits for the toast before asserting
        // it.
        settleUntil(() -> refusal.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }
}
