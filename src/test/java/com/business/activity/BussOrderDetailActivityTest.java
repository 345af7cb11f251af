/*
 * Opens one shop order's detail for the shop owner by the shop_order_id extra. The first test
 * waits for the service and buyer names; the second passes an id the server has no order for and
 * checks that the loading dialog closes and the buyer link starts nothing.
 */
package com.business.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.business.BusinessTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** One order of my shop in detail, with its service line and buyer. */
@RunWith(RobolectricTestRunner.class)
public class BussOrderDetailActivityTest extends BusinessTestBase {

    @Test
    public void showsTheShopOrder() throws Exception {
        loginMerchant();
        // The shop owner buys from its own shop, so the order belongs to the owner's shop and the
        // buyer is the owner too.
        String orderId = buyPaidVoucher("1", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BussOrderDetailActivity.class).putExtra("shop_order_id", orderId);
        Activity detail = Robolectric.buildActivity(BussOrderDetailActivity.class, intent).setup().get();
        // Both texts must appear, because the service line and the buyer may be filled at
        // different times.
        settleUntil(() -> {
            layOut(detail);
            return texts(detail).contains("Dog bath and trim") && texts(detail).contains("Merchant Mia");
        }, 10000);
        layOut(detail);
        String shown = texts(detail);
        assertTrue(shown, shown.contains("Dog bath and trim") && shown.contains("Merchant Mia"));
    }

    @Test
    public void anOrderTheServerNoLongerHasLeavesTheScreenUsable() throws Exception {
        loginMerchant();
        // a shop order id the server does not answer for this shop, as a push for an order gone since
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BussOrderDetailActivity.class).putExtra("shop_order_id", "99999");
        Activity detail = Robolectric.buildActivity(BussOrderDetailActivity.class, intent).setup().get();
        // Waits for the screen's worker threads to end and the loading dialog to close.
        settleUntil(() -> workersDone(BussOrderDetailActivity.class) && !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        press(withHandler(detail, "toCustomer"));
        // With no order loaded, pressing toCustomer starts no screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
