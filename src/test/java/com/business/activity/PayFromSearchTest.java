/*
 * Creates an unpaid order through the same calls the cart and checkout use. addShopCart puts a
 * service in the cart, and addOrder turns that cart line into an order and returns a payment URL
 * whose last path segment is the order id. The order search then finds the order by service name.
 * The row's order_button must start PayActivity with a URL ending in that order's billing path,
 * while the order stays non_payment on the server.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.entity.ShoppingCart;
import com.business.json.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** An unpaid order found by search is paid from its row: the payment page opens on that order's bill. */
@RunWith(RobolectricTestRunner.class)
public class PayFromSearchTest extends BusinessTestBase {

    @Test
    public void payButtonOpensTheOrdersBill() throws Exception {
        registerBuyer();
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // addShopCart returns the cart lines, and the id of the first one is passed on to the
        // order.
        List<ShoppingCart> cart = JsonObject.addShopCart(context, new JSONObject().put("shop_product_id", "2")
                .put("shop_product_attribute_id", 3).put("quantity", 1));
        String payUrl = JsonObject.addOrder(context, new JSONObject().put("payment_code", "alipay")
                .put("shop_cart_ids", new JSONArray().put(cart.get(0).getShop_cart_id())).put("comment", ""));
        // Takes everything after the last slash: a URL ending in /42 gives order id 42, and the
        // final check compares against that same id.
        String orderId = payUrl.substring(payUrl.lastIndexOf('/') + 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("name", "myorder");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.store_et_searchs)).setText("Vaccination");
        press(withHandler(search, "search"));
        // The adapter is set only when results arrive. The layout pass after it creates the rows,
        // and findViewById then returns the first order_button in the list.
        settleUntil(() -> ((ListView) search.findViewById(R.id.list)).getAdapter() != null, 10000);
        layOut(search);
        press(search.findViewById(R.id.list).findViewById(R.id.order_button));
        settleUntil(() -> startedLast(PayActivity.class), 10000);
        Intent pay = shadowOf(search).getNextStartedActivity();
        assertNotNull("no payment page", pay);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("URL"), pay.getStringExtra("URL").endsWith("billing/shop/" + orderId));
        // Opening the payment page must leave the order unpaid, so its status is still
        // non_payment.
        assertEquals("non_payment", server.record("shop_orders", orderId).get("status"));
    }
}
