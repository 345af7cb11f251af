package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 18: "refund details" on my refunds opens the amount page of that refund; it reads the refund's info (the page shows its title only) and Back closes it. */
@RunWith(RobolectricTestRunner.class)
public class AmountActivityTest extends BusinessTestBase {

    @Test
    public void opensTheRefundsAmountPage() throws Exception {
        registerBuyer();
        String refundId = LocalSteps.askRefund(server, buyPaidVoucher("2", 3));
        Intent open = LocalSteps.tapOnMyRefund(R.id.btn_4);
        assertEquals(AmountActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(refundId, open.getStringExtra("refund_id"));

        ShadowToast.reset();
        AmountActivity page = Robolectric.buildActivity(AmountActivity.class, open).setup().get();
        settleUntil(() -> workersDone(AmountActivity.class), 10000); // the refund's info came back
        assertEquals(page.getString(R.string.amount_to) + " | Back |", texts(page));
        assertNull(ShadowToast.getLatestToast()); // no network or server error
        assertEquals("pending_refund", server.record("shop_order_refunds", refundId).get("status")); // reading it changes nothing
        press(withHandler(page, "back"));
        assertTrue(page.isFinishing());
    }
}
