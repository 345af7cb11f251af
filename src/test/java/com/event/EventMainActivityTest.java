/*
 * One Robolectric test that EventMainActivity lists the seeded "Sunday dog walk" from the test
 * server. Other tests may have added activities ahead of it, so it polls with a fresh layout until
 * the row is laid out, then checks that the row is on screen.
 */
package com.event;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.business.LocalSteps;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browse the activity list: the open, non-official activities of the server are listed. */
@RunWith(RobolectricTestRunner.class)
public class EventMainActivityTest extends AppTestBase {

    @Test
    public void listsTheOpenActivities() {
        // setup() starts the load of the list.
        EventMainActivity events = Robolectric.buildActivity(EventMainActivity.class).setup().get();
        // activities that other tests made may come first: find the seeded one's row as the list lays it out
        settleUntil(() -> {
            // Layout must run inside the poll, because rows that arrive later are only laid out on
            // the next pass.
            layOut(events);
            return LocalSteps.rowWith(events.mRecyclerView, "Sunday dog walk") != null;
        }, 10000);

        // Looks the row up again after the wait, because the view returned during polling is not
        // kept.
        View walk = LocalSteps.rowWith(events.mRecyclerView, "Sunday dog walk");
        // On failure, the message lists every text on the screen.
        assertNotNull(texts(events), walk);
        shown(walk);
    }
}
