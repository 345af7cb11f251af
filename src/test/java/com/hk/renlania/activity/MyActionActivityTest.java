/*
 * Robolectric tests of the screen listing customer 100's activities, against a test server. One
 * test creates an activity through the API and waits for it in the "created" list; the other has a
 * second customer host an activity that customer 100 joins through the API, switches to the
 * "joined" tab and waits for its row. joinedList finds the joined tab's list inside its fragment.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.hk.renlania.SocialSteps;
import com.hk.renlania.fragment.MyJoinActivityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * See my activities: an activity I organised (from another phone) is in the "created" list; one
 * I joined shows on the "joined" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActionActivityTest extends SocialSteps {

    @Test
    public void listsTheActivitiesICreated() throws Exception {
        // The activity is created as customer 100 through the API, not through the app, so the
        // list must load it from the server.
        postAsCustomer100("api/rest/activity", "{\"name\":\"Beach run\",\"activity_category_id\":\"1\",\"identity\":\"personal\","
                + "\"address\":\"Repulse Bay\",\"start_time\":\"2099-03-01 08:00:00\",\"end_time\":\"2099-03-01 10:00:00\"}");
        login();
        MyActionActivity mine = Robolectric.buildActivity(MyActionActivity.class).setup().get();
        // Waits for the adapter to hold at least one row before the screen's texts are read.
        settleUntil(() -> ((ListView) mine.findViewById(R.id.list)).getAdapter().getCount() > 0, 10000);

        ListView created = (ListView) mine.findViewById(R.id.list);
        // Lays the screen out so the list's rows exist as views for texts to find.
        layOut(mine);

        assertTrue(texts(mine), texts(mine).contains("Beach run"));
    }

    @Test
    public void listsTheActivitiesIJoined() throws Exception {
        String olga = (String) newCustomer("Olga Host").get("access_token");
        int activity = activityBy(olga, "Harbour swim", "Deep Water Bay", "2099-04-01");
        // The join is made through the API, so the joined tab must load it from the server.
        postAsCustomer100("api/rest/activity/customer/join/" + activity, "{}"); // I joined it on my other phone
        login();
        MyActionActivity mine = Robolectric.buildActivity(MyActionActivity.class).setup().get();
        // Lets the first tab load before switching to the other.
        settle(300);

        press(withHandler(mine, "toMyJoin"));
        ListView joined = joinedList(mine);
        // Each poll lays out and draws the screen, since the joined rows only appear as views
        // after that.
        settleUntil(() -> {
            layOut(mine);
            nextFrame(mine); // the pages slide over as the screen draws
            return LocalSteps.rowWith(joined, "Harbour swim") != null;
        }, 10000);

        View row = LocalSteps.rowWith(joined, "Harbour swim");
        assertNotNull(texts(mine), row);
        shown(row);
    }

    private static ListView joinedList(MyActionActivity mine) {
        // The joined tab is found among the attached fragments by type; its view must already
        // exist, which holds after the tab switch.
        for (Fragment f : mine.getSupportFragmentManager().getFragments())
            if (f instanceof MyJoinActivityFragment) return f.getView().findViewById(R.id.list);
        // Fails the test when no joined tab is attached.
        throw new AssertionError("no joined tab");
    }
}
