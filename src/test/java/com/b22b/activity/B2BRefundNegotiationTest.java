/*
 * Walks a buyer from a refund request into NegotiateRefundActivity. The server helpers place an
 * order, pay it and request a refund. The test then goes through CustomerAfterSaleActivity's
 * btn_consult to the negotiation screen, sends a message there, and checks it both in the refund
 * record's processes list and on screen.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;
import com.business.activity.NegotiateRefundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** From the after-sale card the buyer opens the refund's messages and adds one; once the platform is asked in, the messages show it. */
@RunWith(RobolectricTestRunner.class)
public class B2BRefundNegotiationTest extends B2BBuyerSteps {

    /**
     * Scans every refund record for the one whose b2b_order_id matches, compared as text, and
     * returns null when the order has none.
     */
    private static Map<String, Object> request(String order) {
        for (Map<String, Object> rf : server.records("b2b_refund_orders")) {
            if (order.equals(String.valueOf(rf.get("b2b_order_id")))) return rf;
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void buyerReadsAndAddsARefundMessage() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        String order = placeOrderFromCart(buyer);
        server.markB2BOrderPaid(order);
        server.requestB2BRefund(order, "Wrong flavour");
        CustomerAfterSaleActivity afterSale = Robolectric.buildActivity(CustomerAfterSaleActivity.class).setup().get();
        RecyclerView list = afterSale.findViewById(R.id.recyclerView);
        // Waits for more than one adapter item, then lays the screen out so position 0 has a
        // holder whose btn_consult can be pressed.
        settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 10000);
        layOut(afterSale);
        press(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_consult));
        Intent next = shadowOf(afterSale).getNextStartedActivity();
        assertEquals(NegotiateRefundActivity.class.getName(), next.getComponent().getClassName());

        NegotiateRefundActivity talk = Robolectric.buildActivity(NegotiateRefundActivity.class, next).setup().get();
        settleUntil(() -> texts(talk).contains("Wrong flavour"), 10000);
        // The request's reason, "Wrong flavour", must be shown before the buyer writes.
        assertTrue(texts(talk), texts(talk).contains("Wrong flavour"));
        ((EditText) talk.findViewById(R.id.edittext_content)).setText("Could you send beef instead?");
        press(withHandler(talk, "send"));
        // A processes size of 2 means the sent message was stored after the entry already there,
        // so it is read at index 1.
        settleUntil(() -> ((List<Object>) request(order).get("processes")).size() == 2, 10000);
        List<Object> messages = (List<Object>) request(order).get("processes");
        assertEquals("Could you send beef instead?", ((Map<String, Object>) messages.get(1)).get("content"));
        // The screen is checked separately from the record because the stored message and its
        // display can arrive at different times.
        settleUntil(() -> texts(talk).contains("Could you send beef instead?"), 10000);
        assertTrue(texts(talk), texts(talk).contains("Could you send beef instead?"));
    }
}
