/*
 * Checks how an activity's page looks to a visitor in two states the server holds. Each test
 * registers a new organiser and creates the activity from that customer's session, so customer 100
 * is never the organiser. It then logs customer 100 in and opens the page with open, which waits
 * on the theme text rather than the state label.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;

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

/** An activity's page offers no join once the activity has ended, and shows "disband" once its organizer disbanded it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStateTest extends SocialSteps {

    /** Opens the activity's page and waits until it shows the loaded activity (its name; the state label shows from the start). */
    private static ActionInforActivity open(int activity, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionInforActivity.class).putExtra("activity_id", activity);
        ActionInforActivity detail = Robolectric.buildActivity(ActionInforActivity.class, intent).setup().get();
        settleUntil(() -> name.equals(((TextView) detail.findViewById(R.id.action_theme_text)).getText().toString()), 10000);
        return detail;
    }

    @Test
    public void anEndedActivityCannotBeJoined() throws Exception {
        String olga = (String) newCustomer("Olga Past").get("access_token");
        // A day already past, so the page should show the ended label.
        int activity = activityBy(olga, "Last spring walk", "Sha Tin", "2020-04-01");
        login();
        ActionInforActivity detail = open(activity, "Last spring walk");

        // timeout_text holds the state label; for an ended activity it shows the timeout string.
        assertEquals(detail.getString(R.string.timeout), ((TextView) detail.findViewById(R.id.timeout_text)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.apply).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.disband).getVisibility());
    }

    @Test
    public void aDisbandedActivityShowsSo() throws Exception {
        String olga = (String) newCustomer("Olga Gone").get("access_token");
        int activity = activityBy(olga, "Cancelled picnic", "Tai Po", "2099-04-01");
        // The organiser disbands the activity before customer 100 looks. No body is sent, so the
        // request stays a GET.
        http("GET", "api/rest/activity/status/" + activity + "/disband", olga, null);
        login();
        ActionInforActivity detail = open(activity, "Cancelled picnic");

        // The same label now shows the disband string instead of the timeout one.
        assertEquals(detail.getString(R.string.disband), ((TextView) detail.findViewById(R.id.timeout_text)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.apply).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.changeactivity).getVisibility());
    }
}
