/*
 * Robolectric test of leaving an activity organised by another customer. Customer 100 joins
 * through the API, then the detail page is opened as that member; the test waits until both of the
 * page's loads have finished and the leave button shows, taps it, and waits until the server holds
 * no membership and the page has swapped the leave button for the join button. member reads the
 * membership record for customer 100.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hk.renlania.SocialSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Leave an activity I joined: the server no longer lists me as a member, the join button shows again. */
@RunWith(RobolectricTestRunner.class)
public class LeaveActivityTest extends SocialSteps {

    @Test
    public void leavesTheActivity() throws Exception {
        int activity = activityBy((String) newCustomer("Org Olga").get("access_token"), "Harbour stroll", "Pier 3", "2099-04-01");
        // The join happens through the API before the page opens, so the page loads as a member's
        // page.
        postAsCustomer100("api/rest/activity/customer/join/" + activity, "{}");
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionInforActivity.class).putExtra("activity_id", activity);
        ActionInforActivity detail = Robolectric.buildActivity(ActionInforActivity.class, intent).setup().get();
        // The view named disband is the leave button on a member's page.
        View leave = detail.findViewById(R.id.disband);
        // the page has loaded (its name shows) and offers leave; it loads twice (onCreate, onResume, one
        // after the other on AsyncTask's serial executor): tasksDone tells when both are done
        settleUntil(() -> tasksDone() && "Harbour stroll".equals(((TextView) detail.findViewById(R.id.action_theme_text)).getText().toString())
                && leave.getVisibility() == View.VISIBLE, 10000);
        // A short pause after both loads so the page is idle when the button is pressed.
        settle(100);

        press(leave);
        // the server's answer has reached the screen too (not only the server)
        settleUntil(() -> member(activity) == null && detail.findViewById(R.id.apply).getVisibility() == View.VISIBLE
                && leave.getVisibility() == View.GONE, 10000);

        // After the wait these checks only confirm the final state the wait reached.
        assertNull(member(activity));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.apply).getVisibility());
        assertEquals(View.GONE, leave.getVisibility());
    }

    private static Object member(int activity) {
        // Returns the membership record keyed "100:" and the activity id, or null when customer
        // 100 is no longer a member.
        return server.records("activity_members").stream()
                .filter(m -> (100 + ":" + activity).equals(m.get("key"))).findFirst().orElse(null);
    }
}
