/*
 * Two map flows of PlaceActivity2. In the first, an activity's detail page opens the map through
 * its address button, and the map's navigation button sends out a view intent. In the second, the
 * new-activity form opens the map while a fixed device position is set, a tap beside the centre
 * names a place, and OK returns its coordinates. Robolectric only records the activities a screen
 * starts, so each next screen is built from the intent the previous one started. The fixed
 * position is reset after every test so it cannot carry into the next one.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.hk.renlania.SocialSteps;
import com.renlania.moments.MomentsUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * See where an activity is and navigate there: its page opens the map with its address; navigate hands geo:lat,lon to a map app.
 * Pick a place by tapping the map: the tapped point is named after the place there and handed back to the new activity's form.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceActivity2Test extends SocialSteps {

    @Test
    public void navigatesToTheActivity() throws Exception {
        // activityOf100 gives back an int that travels below as the activity_id extra, so the
        // detail page loads exactly this activity.
        int activity = activityOf100("Kite flying", "Tamar Park");
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionInforActivity.class).putExtra("activity_id", activity);
        // setup() runs create, start and resume, which sets off the page's loading. The wait below
        // polls up to 10000 ms until the address shows, so the button is pressed on a loaded page.
        ActionInforActivity detail = Robolectric.buildActivity(ActionInforActivity.class, intent).setup().get();
        settleUntil(() -> texts(detail).contains("Tamar Park"), 10000);
        press(detail.findViewById(R.id.toaddress));
        // The map screen is not started for real. getNextStartedActivity hands back the intent the
        // button fired, and the class check proves which screen it targets.
        Intent where = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlaceActivity2.class.getName(), where.getComponent().getClassName());

        PlaceActivity2 map = Robolectric.buildActivity(PlaceActivity2.class, where).setup().get();
        // A fixed 300 ms pause stands in for a polled condition here. If the map shows its address
        // more slowly, the assertion below fails.
        settle(300);
        // Passing the screen texts as the message puts everything that did show into a failure
        // report.
        assertTrue(texts(map), texts(map).contains("Tamar Park"));
        press(map.findViewById(R.id.activity_map_navigation));

        Intent navigate = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // The exact string pins both the geo: scheme and the formatting of latitude and longitude.
        // A change to either breaks the match.
        assertEquals("geo:22.28,114.16", navigate.getData().toString());
    }

    @After
    public void clearLocation() {
        // Nulls clear the fixed position that tappedPlaceIsNamedAndHandedBack sets, including when
        // that test fails part way.
        LocationClient.setTestLocation(null, null);
    }

    @Test
    public void tappedPlaceIsNamedAndHandedBack() {
        login();
        LocationClient.setTestLocation(22.2812, 114.1655); // standing in Tamar Park
        InitiatingActivity form = Robolectric.buildActivity(InitiatingActivity.class).setup().get();
        // The press goes to the form view whose click handler is intentPlace. The intent it starts
        // is the one the map is built from.
        press(withHandler(form, "intentPlace"));
        Intent place = shadowOf(form).getNextStartedActivity();
        PlaceActivity2 map = Robolectric.buildActivity(PlaceActivity2.class, place).setup().get();
        View view = map.findViewById(R.id.mTexturemap);
        BaiduMap shown = ((TextureMapView) view).getMap();
        // Polling until the map's centre is within 1e-6 of the fixed latitude shows the first fix
        // has arrived. After that, the view's centre can be taken as the device position.
        settleUntil(() -> shown.getMapStatus().target != null && Math.abs(shown.getMapStatus().target.latitude - 22.2812) < 1e-6, 10000); // the first fix centres it on me

        // 60 px to the right of centre keeps the tap off the own-position marker, so it reaches
        // the map as a plain tap.
        float x = view.getWidth() / 2f + 60, y = view.getHeight() / 2f; // beside my own marker
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a short tap rather than a drag or a
        // long press.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        EditText named = map.findViewById(R.id.tv_even_address);
        settleUntil(() -> named.getText().length() > 0, 10000);
        // the nearest place's address and the first place around
        assertEquals("Tamar Park, Admiralty, Hong KongTamar Park", named.getText().toString());

        press(MomentsUser.textView(map, "OK"));
        Intent picked = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The 0.001 tolerance allows for the tapped point lying 60 px off the fixed position.
        assertEquals(22.2812, picked.getDoubleExtra("lat", 0), 0.001);
        assertEquals(114.1655, picked.getDoubleExtra("lon", 0), 0.001);
    }
}
