/*
 * Checks the whole checkout path. It logs in, adds an address and two products, then checks them
 * out from NewCartActivity. On SubmitOrdersActivity it checks the lines, the address, the
 * sub-total rows and the currency. It places the order with the first payment method. Then it
 * reads the server: the customer's latest order has status "1" and two products, and no cart
 * record of the customer is left. The last check is that the order list was opened.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Check out from the cart; the order is placed, left unpaid, and the cart emptied. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrdersActivityTest extends AppTestBase {

    @Test
    public void checkoutPlacesAnUnpaidOrderFromTheCart() throws Exception {
        TestAccounts.loggedInUser(server);
        // The customer id exists only after login; it picks out this user's order and cart records
        // below.
        String customer = MainApplication.getInstance().getCustomer_id();
        // An address must exist before checkout so that the confirm screen can show "Wong".
        ShopSteps.addAddress("Wong");
        ShopSteps.addToCart("2", 1);
        ShopSteps.addToCart("1", 1);
        NewCartActivity cart = Robolectric.buildActivity(NewCartActivity.class).setup().get();
        // The cart loads in the background, so its lines are checked only once the adapter has
        // one.
        settleUntil(() -> ((ListView) cart.findViewById(R.id.listView_cart)).getAdapter().getCount() > 0, 10000);
        assertTrue(texts(cart), texts(cart).contains("Beef dog food 5kg") && texts(cart).contains("Chicken dog food 2kg"));
        press(cart.findViewById(R.id.check_buy));
        press(cart.findViewById(R.id.tv_cart_buy));
        settleUntil(() -> startedLast(SubmitOrdersActivity.class), 10000);
        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubmitOrdersActivity.class.getName(), confirm.getComponent().getClassName());

        SubmitOrdersActivity submit = Robolectric.buildActivity(SubmitOrdersActivity.class, confirm).setup().get();
        // The payment radio group fills from the server; the screen's totals are read after that.
        settleUntil(() -> ((RadioGroup) submit.findViewById(R.id.rg_submit_pay)).getChildCount() > 0, 10000);
        String shown = texts(submit);
        assertTrue(shown, shown.contains("Beef dog food 5kg") && shown.contains("Chicken dog food 2kg") && shown.contains("Wong"));
        assertTrue(shown, shown.contains("Sub-Total") && shown.contains("Items: 2")); // the shop's price rows down to its sub-total
        // No "null" on the screen means every sub-total had a value to show.
        assertTrue(shown, !shown.contains("null") && shown.contains("HK$")); // the partition's sub-totals in the shopping currency
        press(((RadioGroup) submit.findViewById(R.id.rg_submit_pay)).getChildAt(0));
        press(submit.findViewById(R.id.tv_submit_ok));
        // the order is placed, then the payment app answers and the order list opens
        settleUntil(() -> startedLast(Orders_allActivity.class), 10000);

        // The last record of this customer in the order that server.records returns is taken as
        // the new order.
        Map<String, Object> order = null;
        for (Map<String, Object> o : server.records("orders")) {
            if (customer.equals(o.get("customer_id"))) {
                order = o;
            }
        }
        assertNotNull(order);
        // String.valueOf makes the check pass whether the server stores the status as a number or
        // as a string.
        assertEquals("1", String.valueOf(order.get("order_status_id")));
        List<?> products = (List<?>) order.get("products");
        assertEquals(2, products.size());
        // Every cart record must belong to someone else, so the cart was emptied on the server.
        for (Map<String, Object> c : server.records("cart")) {
            assertTrue(!customer.equals(c.get("owner")));
        }
        // startedLast only peeked, so the order list's intent is still next to be taken.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Orders_allActivity.class.getName(), next.getComponent().getClassName());
    }
}
