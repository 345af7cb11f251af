/*
 * Exercises the buyer's side of a B2B order through the first card of the "all orders" list. Each
 * case places a fresh order with placedOrder, opens the buyer list with openOrders, and presses a
 * button on the card found by card. The result is then checked in the fake server's b2b_orders or
 * pays records, with status_id read as a string by status. Some cases move the order forward
 * first, either through server.markB2BOrderPaid or through direct producer and buyer API calls, so
 * that the card shows the button under test.
 */
package com.b22b.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.b22b.activity.B2BMyOrderActivity;
import com.b22b.activity.CustomerOrderDetailActivity;
import com.bravimex.global2buy.R;
import com.business.LocalSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** A buyer's order card in "all orders": detail, cancel with a reason, pay the deposit, confirm receipt, delete. */
@RunWith(RobolectricTestRunner.class)
public class B2BAllFragmentCustomerTest extends B2BBuyerSteps {

    /**
     * Each call creates a new buyer with one product in the cart and returns the id of the order
     * placed from that cart.
     */
    private static String placedOrder() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        return placeOrderFromCart(buyer);
    }

    private static B2BMyOrderActivity openOrders() {
        // The "customerAllOrder" extra opens the buyer's own orders, while the producer side of
        // the same activity uses a different extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BMyOrderActivity.class).putExtra("customerAllOrder", "customerAllOrder");
        B2BMyOrderActivity orders = Robolectric.buildActivity(B2BMyOrderActivity.class, intent).setup().get();
        // list() is called again on each poll, because the fragment and its adapter may not exist
        // yet when the activity has just been set up.
        settleUntil(() -> list(orders) != null && list(orders).getAdapter() != null && list(orders).getAdapter().getItemCount() > 1, 10000);
        settleUntil(() -> com.b22b.Data.B2BDataHelper.getJsonInstance().getCustomerRefuseResonList() != null, 10000); // the after-sale reasons come with the list
        return orders;
    }

    /**
     * Returns null until a B2BAllFragment has a view, which is why the waits in openOrders check
     * for null first.
     */
    private static RecyclerView list(B2BMyOrderActivity orders) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof B2BAllFragment && f.getView() != null) return f.getView().findViewById(R.id.mRecyclerView);
        }
        return null;
    }

    /** The first order card as the list lays it out on the screen. */
    private static View card(B2BMyOrderActivity orders) {
        // findViewHolderForAdapterPosition returns null for positions that have not been laid out,
        // so without this call the itemView access would fail.
        layOut(orders);
        return list(orders).findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * String.valueOf yields the text "null" when the record has no status, so comparisons with "6"
     * or "5" simply stay false while the app is still working.
     */
    private static String status(String order) {
        return String.valueOf(server.record("b2b_orders", order).get("status_id"));
    }

    @Test
    public void cardOpensTheDetailWithTotalsAndDeposit() throws Exception {
        String order = placedOrder();
        B2BMyOrderActivity orders = openOrders();
        View card = card(orders);
        assertEquals("Awaiting deposit", ((TextView) card.findViewById(R.id.item_wait_pay)).getText().toString());
        press(card);
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(CustomerOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the order id in the "b2b_order_id" extra and is built from
        // that same intent.
        assertEquals(order, next.getStringExtra("b2b_order_id"));
        CustomerOrderDetailActivity detail = Robolectric.buildActivity(CustomerOrderDetailActivity.class, next).setup().get();
        TextView footer = detail.findViewById(R.id.b2b_list_footer);
        // The footer only becomes visible once the order details have loaded, so its text is read
        // after that point.
        settleUntil(() -> footer.getVisibility() == View.VISIBLE, 10000);
        String shown = footer.getText().toString();
        assertTrue(shown, shown.contains("Total: 1200.00"));
        assertTrue(shown, shown.contains("Deposit: 360.00"));
        // The balance is the total minus the deposit: 1200.00 - 360.00 = 840.00, with 360.00 being
        // 30% of 1200.00.
        assertTrue(shown, shown.contains("Balance: 840.00"));
        ListView lines = detail.findViewById(R.id.b2b_list);
        // One product was added to the cart, so the detail list holds a single line.
        assertEquals(1, lines.getAdapter().getCount());
    }

    @Test
    public void cancelWithAReasonCancelsTheOrder() throws Exception {
        String order = placedOrder();
        B2BMyOrderActivity orders = openOrders();
        // On a buyer card that is awaiting its deposit, the second button opens the cancel-reason
        // popup.
        press(card(orders).findViewById(R.id.item_second_button));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView reasons = popup.findViewById(R.id.pd_refuse_order_list);
        // The reason rows have no positions until a frame has laid out the popup.
        nextFrame(orders); // the popup lays out
        View first = LocalSteps.rowWith(reasons, "Ordered by mistake");
        // "Ordered by mistake" is the first row, and the later assertion shows that row 0 is
        // stored as refund_category_id 1.
        assertEquals(0, reasons.getPositionForView(first));
        tapRow(reasons, first);
        press(popup.findViewById(R.id.tv_pd_ok));
        // Status 6 is the value a cancelled order reaches in these cases, both here and when the
        // producer refuses an order.
        settleUntil(() -> status(order).equals("6"), 10000);
        assertEquals("6", status(order));
        assertEquals("1", String.valueOf(server.record("b2b_orders", order).get("refund_category_id")));
    }

    @Test
    public void payDepositAsksTheBillingServiceAndWaitsForIt() throws Exception {
        String order = placedOrder();
        B2BMyOrderActivity orders = openOrders();
        // The third button on an order awaiting its deposit starts payment of the deposit.
        press(card(orders).findViewById(R.id.item_three_button));
        settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop_sure) != null, 10000);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("388.80", ((TextView) popup.findViewById(R.id.pay_counts)).getText().toString()); // 30% of 1200.00 in HKD (1.08)
        press(popup.findViewById(R.id.btn_pop_sure));
        // Confirming creates a pays record tied to this order through b2b_order_id.
        settleUntil(() -> !pays(order).isEmpty(), 10000);
        // The popup shows the converted amount, but the pay record keeps the deposit in the
        // order's own currency: 360.00, not 388.80.
        assertEquals("360.00", String.valueOf(pays(order).get(0).get("amount")));
        assertEquals(false, pays(order).get(0).get("paid"));
        // The short settle gives any status change time to arrive, so the next check proves the
        // order really stays at 1.
        settle(300);
        assertEquals("1", status(order)); // unpaid until billing says otherwise

        // Payment is completed only through the server's billing step and not by the app itself.
        server.markB2BOrderPaid(order);
        // A freshly opened list is used so that the card reflects the paid status, "In
        // production".
        assertEquals("In production", ((TextView) card(openOrders()).findViewById(R.id.item_wait_pay)).getText().toString());
    }

    /**
     * Collects every pay record whose b2b_order_id matches the order; the list is empty when none
     * exist yet.
     */
    private static List<Map<String, Object>> pays(String order) {
        List<Map<String, Object>> mine = new java.util.ArrayList<>();
        for (Map<String, Object> p : server.records("pays")) {
            if (order.equals(String.valueOf(p.get("b2b_order_id")))) mine.add(p);
        }
        return mine;
    }

    @Test
    public void receiptWithThePasswordCompletesTheShippedOrder() throws Exception {
        // The order reaches status 4 in four steps: deposit paid, production finished by the
        // producer, balance paid, and shipment with a courier.
        String order = placedOrder();
        server.markB2BOrderPaid(order); // deposit
        producerDoes("POST", "api/rest/b2b/order/produce/" + order, "{}");
        server.markB2BOrderPaid(order); // balance
        producerDoes("POST", "api/rest/b2b/order/deliver/" + order, "{\"express_company\":\"SF\",\"express_no\":\"SF1\"}");
        assertEquals("4", status(order));
        B2BMyOrderActivity orders = openOrders();
        // On a shipped order, the sixth button opens the receipt dialog, which asks for a
        // password.
        press(card(orders).findViewById(R.id.item_six_button));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.et_pw)).setText("secret1");
        // "secret1" is accepted as the buyer's password here, while the next case shows that
        // another value is refused.
        press(confirm.findViewById(R.id.positiveButton));
        // Status 5 is the completed state reached from the shipped state 4.
        settleUntil(() -> status(order).equals("5"), 10000);
        assertEquals("5", status(order));
    }

    @Test
    public void deleteRemovesACancelledOrder() throws Exception {
        String order = placedOrder();
        // The order is cancelled through the buyer API, so the list opens with the card already in
        // its cancelled state.
        buyerDoes("POST", "api/rest/b2b/order/cancel/" + order, "{\"refund_category_id\":\"1\"}");
        B2BMyOrderActivity orders = openOrders();
        View delete = card(orders).findViewById(R.id.button_delete_order);
        assertEquals(View.VISIBLE, delete.getVisibility());
        press(delete);
        // Deletion removes the server record, so record() returns null instead of a changed
        // status.
        settleUntil(() -> server.record("b2b_orders", order) == null, 10000);
        assertNull(server.record("b2b_orders", order));
    }

    @Test
    public void receiptWithAWrongPasswordIsRefused() throws Exception {
        String order = placedOrder();
        server.markB2BOrderPaid(order); // deposit
        producerDoes("POST", "api/rest/b2b/order/produce/" + order, "{}");
        server.markB2BOrderPaid(order); // balance
        producerDoes("POST", "api/rest/b2b/order/deliver/" + order, "{\"express_company\":\"SF\",\"express_no\":\"SF2\"}");
        B2BMyOrderActivity orders = openOrders();
        press(card(orders).findViewById(R.id.item_six_button));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.et_pw)).setText("not-my-password");
        // Toasts are cleared first so that an older toast cannot end the wait below.
        org.robolectric.shadows.ShadowToast.reset();
        press(confirm.findViewById(R.id.positiveButton));
        settleUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(orders.getString(R.string.failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the refusal, the order stays shipped at status 4.
        assertEquals("4", status(order));
    }
}
