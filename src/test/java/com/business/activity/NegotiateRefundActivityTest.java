/*
 * Runs the refund talk as a buyer. A voucher is bought, a refund is asked through LocalSteps, and
 * tapping btn_3 in my refunds must start NegotiateRefundActivity with that refund's id. The talk
 * is built from the intent, and a typed message is sent and waited for. The refund is then
 * withdrawn: the server must mark it canceled, the voucher returns to unused and the bottom
 * actions are hidden.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** From my refunds the buyer opens the talk with the shop, sends a message, then withdraws the refund. */
@RunWith(RobolectricTestRunner.class)
public class NegotiateRefundActivityTest extends BusinessTestBase {

    @Test
    public void messageThenCancel() throws Exception {
        registerBuyer();
        String orderId = buyPaidVoucher("2", 3);
        String refundId = LocalSteps.askRefund(server, orderId);
        Intent open = LocalSteps.tapOnMyRefund(R.id.btn_3);
        assertEquals(NegotiateRefundActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(refundId, open.getStringExtra("refund_id"));
        NegotiateRefundActivity talk = Robolectric.buildActivity(NegotiateRefundActivity.class, open).setup().get();
        // Waiting for this text means the talk's first load has finished, so the check on the
        // bottom bar's visibility sees the loaded state.
        settleUntil(() -> { // the talk has loaded
            layOut(talk);
            return texts(talk).contains("Booked twice");
        }, 10000);
        assertTrue(texts(talk), texts(talk).contains("Booked twice"));
        assertEquals(View.VISIBLE, talk.findViewById(R.id.bottom_layout).getVisibility());

        press(withHandler(talk, "added"));
        ((EditText) talk.findViewById(R.id.edittext_content)).setText("Can I get it back by Friday?");
        press(withHandler(talk, "send"));
        settleUntil(() -> {
            layOut(talk);
            return texts(talk).contains("Can I get it back by Friday?");
        }, 10000);
        assertTrue(texts(talk), texts(talk).contains("Can I get it back by Friday?"));

        press(withHandler(talk, "cancelRefund"));
        // the talk reloads and, the refund closed, hides its actions
        settleUntil(() -> "canceled".equals(server.record("shop_order_refunds", refundId).get("status"))
                && talk.findViewById(R.id.bottom_layout).getVisibility() == View.GONE && workersDone(NegotiateRefundActivity.class), 10000);
        assertEquals("canceled", server.record("shop_order_refunds", refundId).get("status"));
        assertEquals(View.GONE, talk.findViewById(R.id.bottom_layout).getVisibility());
        // Withdrawing the refund gives the voucher back: its status must be unused again.
        assertEquals("unused", server.record("volumes", LocalSteps.volumeIdOf(server, orderId)).get("status"));
    }
}
