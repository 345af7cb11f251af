/*
 * Builds the scenario end to end: a new buyer orders the cart, the producer posts a Packing fee of
 * 50 to the order endpoint, and the buyer's fee detail screen is opened with the order number as
 * its extra. Once the list has an adapter, the test checks the row count, the fee row's title and
 * value, and the new total.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The buyer sees the order's fee lines, including the fee the producer added. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFeesDetailActivityTest extends B2BBuyerSteps {

    /**
     * Reads the text of one view in row i as the screen lays it out; the cast holds because the
     * list's context is the activity that owns it.
     */
    private static String line(ListView lines, int i, int id) {
        return ((TextView) shownRow((android.app.Activity) lines.getContext(), lines, i).findViewById(id)).getText().toString();
    }

    @Test
    public void feeLinesShowTheProducersExtraFee() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        String order = placeOrderFromCart(buyer);
        producerDoes("POST", "api/rest/b2b/order/" + order, "{\"title\":\"Packing\",\"value\":\"50\",\"comment\":\"\",\"code\":\"\",\"images\":[]}");
        // as the order detail's "fee details" button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerFeesDetailActivity.class).putExtra("mB2b_orde_id", order);
        CustomerFeesDetailActivity fees = Robolectric.buildActivity(CustomerFeesDetailActivity.class, intent).setup().get();
        ListView lines = fees.findViewById(R.id.detail_listview);
        // The test waits for an adapter rather than a fixed delay, since the row checks below need
        // the loaded list.
        settleUntil(() -> lines.getAdapter() != null, 10000);
        assertEquals(3, lines.getAdapter().getCount());
        assertEquals("Packing", line(lines, 1, R.id.tv_title));
        assertEquals("50.00", line(lines, 1, R.id.tv_value));
        // Row 2 holds the total: the 1200.00 the seeded order comes to in the other tests here,
        // plus the 50 fee, gives 1250.00.
        assertEquals("1250.00", line(lines, 2, R.id.tv_value));
    }
}
