package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravimex.global2buy.R;
import com.hk.renlania.SocialSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** See where an activity is and navigate there: its page opens the map with its address; navigate hands geo:lat,lon to a map app. */
@RunWith(RobolectricTestRunner.class)
public class PlaceActivity2Test extends SocialSteps {

    @Test
    public void navigatesToTheActivity() throws Exception {
        int activity = activityOf100("Kite flying", "Tamar Park");
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionInforActivity.class).putExtra("activity_id", activity);
        ActionInforActivity detail = Robolectric.buildActivity(ActionInforActivity.class, intent).setup().get();
        settleUntil(() -> texts(detail).contains("Tamar Park"), 10000);
        detail.onClick(detail.findViewById(R.id.toaddress));
        Intent where = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlaceActivity2.class.getName(), where.getComponent().getClassName());

        PlaceActivity2 map = Robolectric.buildActivity(PlaceActivity2.class, where).setup().get();
        settle(300);
        assertTrue(texts(map), texts(map).contains("Tamar Park"));
        map.findViewById(R.id.activity_map_navigation).performClick();

        Intent navigate = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertEquals("geo:22.28,114.16", navigate.getData().toString());
    }
}
