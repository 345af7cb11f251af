/*
 * Robolectric tests of removing a member from an activity organised by customer 100. Other
 * customers join through the API; the first test opens the full member grid from the detail page,
 * the second removes from the grid on the detail page itself. In both, a long press on the member
 * opens a confirmation whose positive button removes her, and the tests wait until she leaves the
 * grid and her membership record is gone. memberAt finds a member's position in a grid by nick
 * name.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hk.renlania.SocialSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** See all members of my activity (from its page) and remove one: the member grid lists them; the removed one leaves the grid and the server, also when removed on the activity's page. */
@RunWith(RobolectricTestRunner.class)
public class MemberImageActivityTest extends SocialSteps {

    @Test
    public void removesAMember() throws Exception {
        int activity = activityOf100("Frisbee club", "Happy Valley");
        Map<?, ?> kim = newCustomer("Kim Lee");
        http("GET", "api/rest/activity/customer/join/" + activity, (String) kim.get("access_token"), null);
        // A second member stays, so the test can check that only the chosen one is removed.
        http("GET", "api/rest/activity/customer/join/" + activity, (String) newCustomer("Sam Ho").get("access_token"), null);
        login();
        ActionInforActivity detail = Robolectric.buildActivity(ActionInforActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActionInforActivity.class).putExtra("activity_id", activity)).setup().get();
        // tasksDone makes the wait cover all of the page's loads, not only the first that fills
        // the title.
        settleUntil(() -> tasksDone() && "Frisbee club".equals(((TextView) detail.findViewById(R.id.action_theme_text)).getText().toString()), 10000);
        press(detail.findViewById(R.id.toMember));
        // The member screen is built from the intent the page started, so it gets the page's
        // activity.
        MemberImageActivity members = Robolectric.buildActivity(MemberImageActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        settleUntil(() -> texts(members).contains("Sam Ho"), 10000);
        assertTrue(texts(members), texts(members).contains("Kim Lee"));

        GridView grid = members.findViewById(R.id.add_imagegridview);
        int kimAt = 0;
        // Finds the adapter position of the member by her nick name.
        while (!"Kim Lee".equals(((com.android.modle.bean.activity.bean.ActivityInforBean.ActivityBean.ActivityCustomersBean)
                grid.getItemAtPosition(kimAt)).getNick_name())) kimAt++;
        // The long-click listener is called directly with the position as both index and id; the
        // grid's child at that position is passed as the view.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(kimAt), kimAt, kimAt);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        settleUntil(() -> !texts(members).contains("Kim Lee"), 10000);

        assertFalse(texts(members), texts(members).contains("Kim Lee"));
        assertTrue(texts(members), texts(members).contains("Sam Ho"));
        // Membership keys are customer id, colon, activity id.
        String kimKey = id(kim.get("customer_id")) + ":" + activity;
        assertNull(server.records("activity_members").stream().filter(m -> kimKey.equals(m.get("key"))).findFirst().orElse(null));
    }

    @Test
    public void removesAMemberOnTheActivityPage() throws Exception {
        int activity = activityOf100("Kite club", "Tamar Park");
        Map<?, ?> kim = newCustomer("Kim Lee");
        http("GET", "api/rest/activity/customer/join/" + activity, (String) kim.get("access_token"), null);
        login();
        ActionInforActivity detail = Robolectric.buildActivity(ActionInforActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActionInforActivity.class).putExtra("activity_id", activity)).setup().get();
        settleUntil(() -> tasksDone() && "Kite club".equals(((TextView) detail.findViewById(R.id.action_theme_text)).getText().toString()), 10000);

        // This grid is the member grid on the detail page itself.
        GridView grid = detail.findViewById(R.id.customer_gridview);
        int kimAt = memberAt(grid, "Kim Lee");
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(kimAt), kimAt, kimAt);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        String kimKey = id(kim.get("customer_id")) + ":" + activity;
        // Both the grid and the server must have dropped her before the checks run.
        settleUntil(() -> memberAt(grid, "Kim Lee") < 0
                && server.records("activity_members").stream().noneMatch(m -> kimKey.equals(m.get("key"))), 10000);

        assertTrue(memberAt(grid, "Kim Lee") < 0); // she leaves the grid
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // and the wait ends
        assertNull(server.records("activity_members").stream().filter(m -> kimKey.equals(m.get("key"))).findFirst().orElse(null));
    }

    private static int memberAt(GridView grid, String name) {
        // Skips null items; returns the first position whose nick name matches, or -1 when none
        // does.
        for (int i = 0; i < grid.getCount(); i++) {
            Object m = grid.getItemAtPosition(i);
            if (m != null && name.equals(((com.android.modle.bean.activity.bean.ActivityInforBean.ActivityBean.ActivityCustomersBean) m).getNick_name())) return i;
        }
        return -1;
    }
}
