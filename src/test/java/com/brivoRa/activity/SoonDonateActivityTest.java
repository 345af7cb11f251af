/*
 * Signs in, opens the donate screen for organization "1", adds two units and picks the first
 * payment way in the popup before confirming. The donation_orders records are counted before and
 * after, so exactly one new order must appear, taken as the last record. That order must be priced
 * 158.00 and stored as unpaid.
 */
package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Choosing goods and a payment method posts the donation, which stays unpaid until billing says otherwise. */
@RunWith(RobolectricTestRunner.class)
public class SoonDonateActivityTest extends BuyerLogin {

    @Test
    public void donationIsStoredUnpaid() throws Exception {
        loginBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoonDonateActivity.class).putExtra("organization_id", "1");
        Activity donate = Robolectric.buildActivity(SoonDonateActivity.class, intent).setup().get();
        settleUntil(() -> donate.findViewById(R.id.bt_add_yes) != null, 10000); // the goods have loaded
        int before = server.records("donation_orders").size();
        press(donate.findViewById(R.id.bt_add_yes));
        // Two units at 79.00 each give 2 × 79.00 = 158.00, the price checked below.
        press(donate.findViewById(R.id.bt_add_yes));
        press(donate.findViewById(R.id.btn_soon_pay));
        // The popup is the latest one Robolectric recorded, and its list has rows only after it
        // fills. Pressing getChildAt(0) any earlier would pass null.
        settleUntil(() -> ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_list)).getChildCount() > 0, 10000);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        press(((ListView) content.findViewById(R.id.lv_list)).getChildAt(0));
        settle(300);
        press(content.findViewById(R.id.btn_sure_pay));
        settleUntil(() -> server.records("donation_orders").size() > before, 10000);
        List<Map<String, Object>> orders = server.records("donation_orders");
        assertEquals(before + 1, orders.size());
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("158.00", order.get("price"));
        assertEquals("unpaid", order.get("status"));
    }
}
