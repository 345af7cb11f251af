/*
 * Drives the pet-circle screen under Robolectric against the test server. Each test seeds server
 * data, logs in, fixes the device location with LocationClient.setTestLocation, builds
 * RenlaNiaActivity, and waits until mapAnswered reports the map's reply before it touches
 * anything. A marker is reached by tapping the map centre, which the fixed location makes the
 * viewer's own spot. The test then presses the card's detail_introduce view and checks the Intent
 * that was started. The walking test instead reads the status the server stores for customer 100.
 */
package com.hk.renlania.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.location.LocationClient;
import com.bravimex.global2buy.R;
import com.hk.renlania.SocialSteps;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.activity.RenlaNiaActivity;
import com.renlania.chat.ui.UserinfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The pet-circle map: a pet owner near me shows as a marker whose card opens their profile; the
 * activity filter puts an activity where I stand, and its card opens the activity's page; "walking the dog"
 * switches my status on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPageTest extends SocialSteps {

    /**
     * Runs after every test so the next one starts with no fixed location, since the location is
     * set through a static call that would otherwise carry over.
     */
    @After
    public void clearLocation() {
        LocationClient.setTestLocation(null, null);
    }

    /**
     * The neighbour stands at the same coordinates as the viewer, so her marker lies under the map
     * centre that tapMapCentre hits.
     */
    @Test
    public void showsANearbyOwnerAndOpensTheirProfile() throws Exception {
        // The nanoTime suffix gives each run a unique e-mail, so this neighbour never clashes with
        // one placed earlier.
        placeNeighbour("hana" + System.nanoTime() + "@app.example", "Hana Nearby", 22.2402, 114.1803, "default");
        login();
        LocationClient.setTestLocation(22.2402, 114.1803); // standing where she is
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        // Waits up to 10000 ms for the map's answer, because a tap before it would land on a map
        // with no markers.
        settleUntil(() -> mapAnswered(circle), 10000);

        tapMapCentre(circle);
        settleUntil(() -> texts(circle).contains("Hana Nearby"), 10000);
        assertTrue(texts(circle), texts(circle).contains("Hana Nearby"));

        // Pressing the card's detail_introduce view should start UserinfoActivity with the owner's
        // id as the cId extra. The test looks that id up on the server to confirm it belongs to
        // the nickname shown.
        press(circle.findViewById(R.id.detail_introduce));
        Intent profile = shadowOf(circle).getNextStartedActivity();
        assertEquals(UserinfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Hana Nearby", server.record("customers", profile.getStringExtra("cId")).get("nickname"));
    }

    @Test
    public void showsANearbyActivityAndOpensIt() throws Exception {
        // Customer 100 posts an activity at the coordinates the viewer will stand at, and the new
        // activity_id is kept to compare with the extra the card passes on.
        int activity = id(postAsCustomer100("api/rest/activity", "{\"name\":\"Moonlight walk\",\"activity_category_id\":\"1\","
                + "\"identity\":\"personal\",\"address\":\"Peak Tower\",\"latitude\":\"22.2712\",\"longitude\":\"114.1497\","
                + "\"start_time\":\"2099-07-01 20:00\",\"end_time\":\"2099-07-01 22:00\"}").get("activity_id"));
        login();
        LocationClient.setTestLocation(22.2712, 114.1497); // standing where the activity is
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        // the first fix asks for the people around me: its answer would replace the activities' markers
        settleUntil(() -> mapAnswered(circle), 10000);

        // setAction is the handler that switches the map to activities. The second wait ensures
        // the activities' answer is the one shown, not the earlier people answer, before the tap.
        press(withHandler(circle, "setAction"));
        settleUntil(() -> mapAnswered(circle), 10000);
        tapMapCentre(circle);
        settleUntil(() -> texts(circle).contains("Moonlight walk"), 10000);
        assertTrue(texts(circle), texts(circle).contains("Moonlight walk"));
        // The card shows both the activity's name and its address.
        assertTrue(texts(circle), texts(circle).contains("Peak Tower"));

        press(circle.findViewById(R.id.detail_introduce));
        Intent page = shadowOf(circle).getNextStartedActivity();
        assertEquals(ActionInforActivity.class.getName(), page.getComponent().getClassName());
        // The id arrives as an int extra, with 0 as the default, so a missing extra fails the
        // comparison.
        assertEquals(activity, page.getIntExtra("activity_id", 0));
    }

    @Test
    public void walkingTheDogFlipsMyStatusAndBack() throws Exception {
        login();
        LocationClient.setTestLocation(22.2800, 114.1600);
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        settleUntil(() -> mapAnswered(circle), 10000);
        // At the start the stop view walk_status is hidden, which means the viewer begins in the
        // default status.
        assertEquals(View.GONE, circle.findViewById(R.id.walk_status).getVisibility());

        press(circle.findViewById(R.id.walk_status_false)); // "Start walking the dog", then confirm
        // Each change goes through a confirmation dialog, and only its positive button sends the
        // new status.
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // The server record, not the screen, proves the change, and the wait covers the request
        // finishing after the press.
        settleUntil(() -> "walking_dog".equals(myStatus()), 10000);
        assertEquals("walking_dog", myStatus());
        // While walking, the start view walk_status_false is hidden. After stopping, it shows
        // again.
        assertEquals(View.GONE, circle.findViewById(R.id.walk_status_false).getVisibility());

        press(circle.findViewById(R.id.walk_status)); // "Stop walking the dog", then confirm
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        settleUntil(() -> "default".equals(myStatus()), 10000);
        assertEquals("default", myStatus());
        assertEquals(View.VISIBLE, circle.findViewById(R.id.walk_status_false).getVisibility());
    }

    /** The status the server holds for me (customer 100) as the map shows me to others. */
    private static Object myStatus() {
        // Takes the first locations record whose customer_id, compared as a string so numbers and
        // strings both match, is 100. It returns null when the viewer has no location record.
        return server.records("locations").stream().filter(l -> "100".equals(String.valueOf(l.get("customer_id"))))
                .map(l -> l.get("status")).findFirst().orElse(null);
    }

    /** Taps the marker at the centre of the map, where I stand. */
    private static void tapMapCentre(RenlaNiaActivity circle) {
        View map = circle.findViewById(R.id.mTexturemap);
        // The point is the middle of the map view, lifted 5 pixels above the exact centre.
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f - 5;
        long t = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, form a tap. Both carry t as
        // the gesture's start time.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
