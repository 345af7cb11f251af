/*
 * Opens activity 1's detail page as logged-in customer 100 and checks which buttons a visitor is
 * offered. It then presses join and waits until both the page and the server's activity_members
 * records reflect the join. The later checks repeat the wait's conditions, so a wait that runs out
 * is reported as a failed assertion.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bravimex.global2buy.R;
import com.hk.renlania.SocialLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** A visitor views an activity's details (join is offered, edit is not) and joins it: the server then lists me as a member, the leave button shows. */
@RunWith(RobolectricTestRunner.class)
public class ActionInforActivityTest extends SocialLogin {

    @Test
    public void joinsTheActivity() {
        login();
        // Activity 1 is expected to be the seeded "Sunday dog walk", which customer 100 does not
        // organise.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionInforActivity.class)
                .putExtra("activity_id", 1);
        ActionInforActivity detail = Robolectric.buildActivity(ActionInforActivity.class, intent).setup().get();
        // the page loads twice (onCreate, onResume, one after the other on AsyncTask's serial executor):
        // tasksDone tells when both are done
        settleUntil(() -> tasksDone() && texts(detail).contains("Sunday dog walk"), 10000);
        settle(100);
        assertTrue(texts(detail), texts(detail).contains("Sunday dog walk"));

        // a visitor is offered "join" only, not "edit" nor "leave"
        assertEquals(View.GONE, detail.findViewById(R.id.changeactivity).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.disband).getVisibility());
        press(detail.findViewById(R.id.apply));
        settleUntil(() -> detail.findViewById(R.id.apply).getVisibility() == View.GONE && server.records("activity_members").stream()
                .anyMatch(m -> "1".equals(String.valueOf(m.get("activity_id"))) && "100".equals(String.valueOf(m.get("customer_id")))), 10000);

        boolean member = false;
        // Membership is checked again after the wait, in case the wait ran out before it was met.
        for (Map<String, Object> m : server.records("activity_members"))
            member |= "1".equals(String.valueOf(m.get("activity_id"))) && "100".equals(String.valueOf(m.get("customer_id")));
        assertTrue(member);
        // Once joined, the disband view serves as the leave button, while apply and edit stay
        // hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.disband).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.apply).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.changeactivity).getVisibility());
    }
}
