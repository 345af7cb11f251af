/*
 * Checks the round trip between the shop edit form and MapActivity. After the categories are
 * cached and the form has loaded shop "1", the address row starts the map for a result with the
 * shop's latitude as a string extra. The map's "ok" handler returns result code 10 with the typed
 * address and the position. Handing that result back to the form puts the address into its address
 * field.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.hk.renlania.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The shop form opens the map at the shop's place; the address set there comes back to the form with the position. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest extends BusinessTestBase {

    @Test
    public void mapReturnsAddressAndPosition() {
        loginMerchant();
        Robolectric.buildActivity(BusinessActivity.class).setup();
        // The form needs the cached categories before it is built, as in the edit form test.
        settleUntil(() -> Preferences.getInstance().shopCategory().getShop_categories() != null, 10000);
        EditBusinessActivity form = Robolectric.buildActivity(EditBusinessActivity.class).setup().get();
        // A non-empty name field shows that the shop has loaded.
        settleUntil(() -> ((TextView) form.findViewById(R.id.et_joinin_name)).getText().length() > 0, 10000);
        press(form.findViewById(R.id.layout_joinin_address));
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MapActivity.class.getName(), open.intent.getComponent().getClassName());
        // The latitude is passed as text with two decimals.
        assertEquals("22.30", open.intent.getStringExtra("latitude"));

        MapActivity map = Robolectric.buildActivity(MapActivity.class, open.intent).setup().get();
        ((EditText) map.findViewById(R.id.tv_even_address)).setText("1 Nathan Road, Shop 3");
        press(withHandler(map, "ok"));
        // The code is 10, not RESULT_OK (-1), and the form must be given the same 10 below.
        assertEquals(10, shadowOf(map).getResultCode());
        Intent picked = shadowOf(map).getResultIntent();
        assertEquals("22.30", picked.getStringExtra("latitude"));
        // The position comes back as it was sent, because only the address was edited.
        assertEquals("114.17", picked.getStringExtra("longitude"));

        // Delivered with the same request intent so the form matches the result to its request.
        shadowOf(form).receiveResult(open.intent, 10, picked);
        assertEquals("1 Nathan Road, Shop 3", ((TextView) form.findViewById(R.id.et_joinin_address)).getText().toString());
    }
}
