/*
 * Checks the product page returned by openProduct: the shown name, quantity, price and deposit
 * rate, how add and delete move the quantity, and that submit stores a cart line. The first two
 * tests need no buyer. The third creates one and loads the B2B home first so the page's badge has
 * a cart to count.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The product page shows the spec, the minimum quantity and its price; "add to cart" puts it in the buyer's server cart. */
@RunWith(RobolectricTestRunner.class)
public class B2BServiceDetailActivityTest extends B2BBuyerSteps {

    @Test
    public void productShowsMinimumQuantityAndPrice() {
        B2BServiceDetailActivity page = openProduct();
        assertEquals("Bulk kibble 20kg", ((TextView) page.findViewById(R.id.shop_name)).getText().toString());
        // minimum 10, packages of 5, 120.00 each
        assertEquals("10", ((TextView) page.findViewById(R.id.product_number)).getText().toString());
        // The minimum quantity at 120.00 each gives 10 × 120.00 = 1200.0.
        assertEquals("1200.0", ((TextView) page.findViewById(R.id.text_price)).getText().toString());
        assertEquals("30.0%", ((TextView) page.findViewById(R.id.b2b_ding_jin)).getText().toString());
        press(page.findViewById(R.id.add));
        // One add raises the count by one package, 10 + 5 = 15, and the price follows as 15 ×
        // 120.00 = 1800.0.
        assertEquals("15", ((TextView) page.findViewById(R.id.product_number)).getText().toString());
        assertEquals("1800.0", ((TextView) page.findViewById(R.id.text_price)).getText().toString());
    }

    @Test
    public void minusStopsAtTheMinimumQuantity() {
        B2BServiceDetailActivity page = openProduct();
        press(page.findViewById(R.id.add));
        // Delete from 15 goes back one package to 10.
        press(page.findViewById(R.id.delete));
        assertEquals("10", ((TextView) page.findViewById(R.id.product_number)).getText().toString());
        press(page.findViewById(R.id.delete)); // minimum 10: the count stays
        assertEquals("10", ((TextView) page.findViewById(R.id.product_number)).getText().toString());
        // With the count held at 10, the price also stays at 1200.0.
        assertEquals("1200.0", ((TextView) page.findViewById(R.id.text_price)).getText().toString());
    }

    @Test
    public void addToCartStoresTheLineOnTheServer() throws Exception {
        String buyer = newBuyer();
        // the B2B home loads the buyer's cart, which the product page's badge counts
        Robolectric.buildActivity(B2BMainActivity.class).setup();
        settleUntil(() -> tasksDone(), 10000);
        B2BServiceDetailActivity page = openProduct();
        press(page.findViewById(R.id.add));
        TextView badge = page.findViewById(R.id.unread_msg_number);
        press(page.findViewById(R.id.submit));
        // Waiting for the badge to become visible orders the server check below after submit's
        // work has shown its result.
        settleUntil(() -> badge.getVisibility() == View.VISIBLE, 10000);
        List<Map<String, Object>> carts = server.records("b2b_carts");
        // The newest line is taken as the last record, relying on the records coming back in the
        // order they were added.
        Map<String, Object> line = carts.get(carts.size() - 1);
        assertEquals(buyer, String.valueOf(line.get("customer_id")));
        assertEquals("1", String.valueOf(line.get("b2b_product_id")));
        assertEquals("15", String.valueOf(line.get("quantity")));
        // The badge shows the quantity, 15, not a count of lines.
        assertEquals("15", badge.getText().toString());
    }
}
