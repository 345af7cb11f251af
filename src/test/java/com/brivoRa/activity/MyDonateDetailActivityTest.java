/*
 * Creates an unpaid donation through the inherited donateOneItem and opens its order page with id
 * 0. It waits until the organization name, the 79.00 amount and the buyer's name are all on
 * screen. Pressing the cancel row must set that order's donation_orders record to cancelled and
 * finish the page.
 */
package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order page shows my unpaid donation; cancelling it cancels it on the server and closes the page. */
@RunWith(RobolectricTestRunner.class)
public class MyDonateDetailActivityTest extends BuyerLogin {

    @Test
    public void unpaidDonationShowsAndCancels() throws Exception {
        loginBuyer();
        String order = donateOneItem();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDonateDetailActivity.class)
                .putExtra("id", 0).putExtra("order_id", order).putExtra("organization_id", "1");
        Activity page = Robolectric.buildActivity(MyDonateDetailActivity.class, intent).setup().get();
        settleUntil(() -> texts(page).contains("Harbour Animal Rescue") && texts(page).contains("79.00") && texts(page).contains("Buyer Bo"), 10000);
        String shown = texts(page);
        // The whole screen text is the assertion message, so a failure shows what was actually
        // rendered.
        assertTrue(shown, shown.contains("Harbour Animal Rescue") && shown.contains("79.00") && shown.contains("Buyer Bo"));
        press(page.findViewById(R.id.ll_cancle_order));
        settleUntil(() -> "cancelled".equals(server.record("donation_orders", order).get("status")) && page.isFinishing(), 10000);
        assertEquals("cancelled", server.record("donation_orders", order).get("status"));
        assertTrue(page.isFinishing());
    }
}
