package com.event;

import static org.junit.Assert.assertTrue;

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
        EventMainActivity events = Robolectric.buildActivity(EventMainActivity.class).setup().get();
        settleUntil(() -> texts(events).contains("Sunday dog walk"), 10000);

        String shown = texts(events);
        assertTrue(shown, shown.contains("Sunday dog walk"));
    }
}
