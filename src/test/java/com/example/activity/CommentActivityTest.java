/*
 * Rates a received order with two products through OrderSteps.rate, giving each product its own
 * comment. It checks each product's rating record on the test server, the order's new status id,
 * and that the comment screen finishes and opens the order page again.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Rating a received order on the comment screen the order page opens. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest extends AppTestBase {

    @Test
    public void eachProductOfAReceivedOrderIsRatedWithItsOwnCommentAndTheOrderOpensAgain() throws Exception {
        // Makes a received order holding products 1 and 2.
        String order = OrderSteps.receivedOrder("1", "2");
        // The comments are given in product order, so the first goes to product 1 and the second
        // to product 2.
        CommentActivity screen = OrderSteps.rate(order, true, "Our dog loves it", "Too big a bag");

        // Product 2's rating keeps its own comment.
        assertEquals("Too big a bag", OrderSteps.ratingOf(order, "2").get("comment"));
        Map<String, Object> rating = OrderSteps.ratingOf(order, "1");
        assertEquals("bad", rating.get("rate"));
        assertEquals(String.valueOf(rating), "Our dog loves it", rating.get("comment"));
        // The scores are parsed as doubles, so the stored form, number or text, does not matter.
        assertEquals(4.0, Double.parseDouble(String.valueOf(rating.get("product_description"))), 0);
        assertEquals(5.0, Double.parseDouble(String.valueOf(rating.get("shipping"))), 0);
        // Exactly one image is stored with product 1's rating.
        assertEquals(1, ((List<?>) rating.get("order_product_rating_images")).size());
        // Rating moves the order to status id 6 on the server.
        assertEquals("6", String.valueOf(server.record("orders", order).get("order_status_id")));

        assertTrue(screen.isFinishing());
        // When it finishes, the screen opens the order page for the same order id.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrdersitemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order, next.getStringExtra("id"));
    }
}
