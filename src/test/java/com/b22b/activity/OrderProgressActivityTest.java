/*
 * Sets up a new buyer's order, marks it paid on the server and has the producer post a production
 * photo with a note. It then opens the buyer's progress screen for that order. Both tests share
 * this setup through progressOfPaidOrderWithNote and read the step list's rows as laid out: the
 * first step reads Awaiting deposit, and the third is the production photos step carrying the
 * note.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The buyer follows an order's steps: placed, deposit paid, the producer's production photo note. */
@RunWith(RobolectricTestRunner.class)
public class OrderProgressActivityTest extends B2BBuyerSteps {

    @Test
    public void progressListsTheOrdersSteps() throws Exception {
        OrderProgressActivity progress = progressOfPaidOrderWithNote("Mixing the first batch");
        ListView steps = progress.findViewById(R.id.b2b_list);
        // There are three steps: row 0 is the order's first state and row 2 the photo note, while
        // row 1 is not checked here.
        assertEquals(3, steps.getAdapter().getCount());
        View last = shownRow(progress, steps, 2);
        assertEquals("Production photos", ((TextView) last.findViewById(R.id.tv_logistics)).getText().toString());
        assertEquals("Mixing the first batch", ((TextView) last.findViewById(R.id.tv_logistics_comment)).getText().toString());
        assertEquals("Awaiting deposit", ((TextView) shownRow(progress, steps, 0).findViewById(R.id.tv_logistics)).getText().toString());
    }

    @Test
    public void noteWithAPercentSignShowsWithItsPhoneNumber() throws Exception {
        // The note mixes a percent sign with digits, and the test expects it back exactly as
        // posted, character for character.
        OrderProgressActivity progress = progressOfPaidOrderWithNote("50% mixed, call 13800138000");
        ListView steps = progress.findViewById(R.id.b2b_list);
        View last = shownRow(progress, steps, 2);
        assertEquals("50% mixed, call 13800138000", ((TextView) last.findViewById(R.id.tv_logistics_comment)).getText().toString());
    }

    /** A new buyer's paid order whose producer posted a production photo with this note, its progress open once loaded. */
    private OrderProgressActivity progressOfPaidOrderWithNote(String note) throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        String order = placeOrderFromCart(buyer);
        server.markB2BOrderPaid(order);
        // The note is placed inside the JSON body without escaping, so it must contain no double
        // quote or backslash; both notes used here meet that.
        producerDoes("POST", "api/rest/b2b/order/image/upload/" + order, "{\"comment\":\"" + note + "\",\"images\":"
                + "[{\"name\":\"a.png\",\"type\":\"image/png\",\"content\":\"iVBORw0KGgo=\"}]}");
        // as the card's "progress" button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderProgressActivity.class).putExtra("pd_b2b_order_id", order);
        OrderProgressActivity progress = Robolectric.buildActivity(OrderProgressActivity.class, intent).setup().get();
        ListView steps = progress.findViewById(R.id.b2b_list);
        // Waits until the step list has an adapter, so callers can read its rows straight away.
        settleUntil(() -> steps.getAdapter() != null, 10000);
        return progress;
    }
}
