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

/** Job 39: check out from the cart; the order is placed, left unpaid, and the cart emptied. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrdersActivityTest extends AppTestBase {

    @Test
    public void checkoutPlacesAnUnpaidOrderFromTheCart() throws Exception {
        TestAccounts.loggedInUser(server);
        String customer = MainApplication.getInstance().getCustomer_id();
        ShopSteps.addAddress("Wong");
        ShopSteps.addToCart("2", 1);
        NewCartActivity cart = Robolectric.buildActivity(NewCartActivity.class).setup().get();
        settleUntil(() -> ((ListView) cart.findViewById(R.id.listView_cart)).getAdapter().getCount() > 0, 10000);
        cart.findViewById(R.id.select_check).performClick();
        cart.findViewById(R.id.tv_cart_buy).performClick();
        settleUntil(() -> startedLast(SubmitOrdersActivity.class), 10000);
        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubmitOrdersActivity.class.getName(), confirm.getComponent().getClassName());

        SubmitOrdersActivity submit = Robolectric.buildActivity(SubmitOrdersActivity.class, confirm).setup().get();
        settleUntil(() -> ((RadioGroup) submit.findViewById(R.id.rg_submit_pay)).getChildCount() > 0, 10000);
        String shown = texts(submit);
        assertTrue(shown, shown.contains("Beef dog food 5kg") && shown.contains("Wong"));
        assertTrue(shown, !shown.contains("null") && shown.contains("HK$")); // the partition's sub-totals in the shopping currency
        ((RadioGroup) submit.findViewById(R.id.rg_submit_pay)).check(0);
        submit.findViewById(R.id.tv_submit_ok).performClick();
        // the order is placed, then the payment app answers and the order list opens
        settleUntil(() -> startedLast(Orders_allActivity.class), 10000);

        Map<String, Object> order = null;
        for (Map<String, Object> o : server.records("orders")) {
            if (customer.equals(o.get("customer_id"))) {
                order = o;
            }
        }
        assertNotNull(order);
        assertEquals("1", String.valueOf(order.get("order_status_id")));
        List<?> products = (List<?>) order.get("products");
        assertEquals(1, products.size());
        assertEquals("2", ((Map<?, ?>) products.get(0)).get("product_id"));
        for (Map<String, Object> c : server.records("cart")) {
            assertTrue(!customer.equals(c.get("owner")));
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Orders_allActivity.class.getName(), next.getComponent().getClassName());
    }
}
