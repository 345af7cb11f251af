/*
 * Drives the purchase-agent checkout from the cart to payment under Robolectric. A freshly
 * registered buyer gets one agent cart line, the cart screen selects it, and pressing the order
 * button must start PCSShopOrderActivity. That screen is rebuilt from the captured intent and must
 * show the product and 50.00. Its submit button must then start PayActivity with a billing/pay/
 * URL. Last, the buyer's order record on the test server must go from status_id 1 to 2 once the
 * server marks it paid.
 */
package com.talleren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.activity.PayActivity;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** From the cart the buyer settles the agent's line, places the order and gets its payment page; billing pays it. */
@RunWith(RobolectricTestRunner.class)
public class PCSShopOrderActivityTest extends BusinessTestBase {

    @Test
    public void placesTheOrderAndPaysIt() throws Exception {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        addAgentCartLine();
        Activity cart = Robolectric.buildActivity(PCSShoppingCarActivity.class).setup().get();
        // The cart lines arrive from the test server after setup returns, so the adapter's group
        // count is polled until a group exists, with 10000 as the limit passed to settleUntil.
        settleUntil(() -> ((ExpandableListView) cart.findViewById(R.id.my_list)).getExpandableListAdapter().getGroupCount() > 0, 10000);
        layOut(cart);
        press(cart.findViewById(R.id.select_check));
        layOut(cart);
        press(cart.findViewById(R.id.tv_xia_dan));
        settleUntil(() -> startedLast(PCSShopOrderActivity.class), 10000);
        // Robolectric records started intents without launching them, so the billing screen is
        // built by hand from this intent, keeping its extras.
        Intent billing = shadowOf(cart).getNextStartedActivity();
        assertEquals(PCSShopOrderActivity.class.getName(), billing.getComponent().getClassName());

        Activity order = Robolectric.buildActivity(PCSShopOrderActivity.class, billing).setup().get();
        layOut(order);
        String shown = texts(order);
        assertTrue(shown, shown.contains("Tuna cat treats") && shown.contains("50.00"));
        press(order.findViewById(R.id.biz_btn_submit));
        settleUntil(() -> startedLast(PayActivity.class), 10000);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("URL"), pay.getStringExtra("URL").contains("billing/pay/"));

        // The first status is read before payment; markAgentOrderPaid then acts on the record's
        // own purchasing_agent_order_id, and myOrder is called again to read the record after the
        // change.
        Map<String, Object> placed = myOrder();
        assertEquals("1", placed.get("status_id"));
        server.markAgentOrderPaid(String.valueOf(placed.get("purchasing_agent_order_id")));
        assertEquals("2", myOrder().get("status_id"));
    }

    /**
     * Scans every purchasing_agent_orders record for the logged-in customer, comparing customer_id
     * as a string because the record may hold a number. It returns the first match and fails the
     * test when the buyer has no order.
     */
    private static Map<String, Object> myOrder() {
        String me = MainApplication.getInstance().getCustomer_id();
        for (Map<String, Object> o : server.records("purchasing_agent_orders")) {
            if (me.equals(String.valueOf(o.get("customer_id")))) {
                return o;
            }
        }
        throw new AssertionError("no order of " + me);
    }
}
