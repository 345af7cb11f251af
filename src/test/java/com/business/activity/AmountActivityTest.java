/*
 * Runs a whole refund first: a fresh buyer asks it, the shop owner agrees, and the buyer comes
 * back. The buyer then opens the amount page from the newest row of my refunds and checks what the
 * page shows and the server state. Logins switch between accounts in that order, because each call
 * acts as whoever is logged in.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.business.json.JsonObject;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** "refund details" on my refunds opens the amount page of that refund; it reads the refund's info (the page shows its title only) and Back closes it. */
@RunWith(RobolectricTestRunner.class)
public class AmountActivityTest extends BusinessTestBase {

    @Test
    public void opensTheRefundsAmountPage() throws Exception {
        // A new telephone number for each run, so the account is always a fresh one.
        String buyer = TestAccounts.newTelephone();
        TestAccounts.register(server, buyer, "secret1");
        TestAccounts.login(buyer, "secret1");
        String refundId = LocalSteps.askRefund(server, buyPaidVoucher("1", 1)); // a service of the merchant's shop
        loginMerchant(); // the owner agrees (the row shows "refund details" once the refund is closed)
        // A plain Activity supplies the context; the raw reply must contain a true success field.
        assertTrue(JsonObject.agreeRefund(Robolectric.buildActivity(Activity.class).setup().get(), refundId, 0).contains("\"success\":true"));
        TestAccounts.login(buyer, "secret1");
        // btn_4 on the newest refund's row starts the screen that is checked below.
        Intent open = LocalSteps.tapOnMyRefund(R.id.btn_4);
        assertEquals(AmountActivity.class.getName(), open.getComponent().getClassName());
        // The refund id is what the amount page reads, so it must be the one just agreed.
        assertEquals(refundId, open.getStringExtra("refund_id"));

        // Clears toasts from earlier steps, so the null check below sees only this page's toasts.
        ShadowToast.reset();
        AmountActivity page = Robolectric.buildActivity(AmountActivity.class, open).setup().get();
        // Waits until the page's worker threads have ended, meaning its request is done.
        settleUntil(() -> workersDone(AmountActivity.class), 10000); // the refund's info came back
        // The whole visible text, in order with separators, must be the title and Back, and
        // nothing else.
        assertEquals(page.getString(R.string.amount_to) + " | Back |", texts(page));
        assertNull(ShadowToast.getLatestToast()); // no network or server error
        assertEquals("refunded", server.record("shop_order_refunds", refundId).get("status")); // reading it changes nothing
        // Presses the view whose click handler is named back.
        press(withHandler(page, "back"));
        assertTrue(page.isFinishing());
    }
}
