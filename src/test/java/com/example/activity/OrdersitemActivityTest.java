/*
 * Robolectric tests of the single order page, OrdersitemActivity. openNewOrder places a one-item
 * order through ShopSteps and keeps its id in the order field. open then builds the page for that
 * id and waits until the delivery address shows, so it can be called again after a test changes
 * the order with the server's mark methods. The tests check the page text and the server's orders
 * and pays records after paying again, cancelling and confirming receipt.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** On the order page: details, paying an unpaid order again, cancelling, confirming receipt. */
@RunWith(RobolectricTestRunner.class)
public class OrdersitemActivityTest extends AppTestBase {

    /**
     * Id of the order under test, set by openNewOrder and read by open and paysOfOrder, so
     * openNewOrder must run first in each test.
     */
    private String order;

    private OrdersitemActivity openNewOrder() throws Exception {
        TestAccounts.loggedInUser(server);
        ShopSteps.addAddress("Wong");
        ShopSteps.addToCart("1", 1);
        ShopSteps.checkOut();
        order = ShopSteps.lastOrderOf(server, MainApplication.getInstance().getCustomer_id());
        return open();
    }

    /**
     * Builds a new activity on each call; a page that is already open does not reflect later
     * server changes, so tests call this again after marking the order paid or shipped.
     */
    private OrdersitemActivity open() {
        OrdersitemActivity screen = Robolectric.buildActivity(OrdersitemActivity.class,
                new Intent().putExtra("id", order)).setup().get();
        settleUntil(() -> texts(screen).contains("1 Nathan Road"), 10000);
        return screen;
    }

    @Test
    public void showsTheOrderAndItsPaymentOnceTheBillingServiceSaysPaid() throws Exception {
        OrdersitemActivity screen = openNewOrder();
        String shown = texts(screen);
        assertTrue(shown, shown.contains(screen.getString(R.string.tv_OrderID) + "#" + order + " | "
                + screen.getString(R.string.tv_PaymentMethod) + "alipay | "));
        assertTrue(shown, shown.contains("1 Nathan Road | Pending payment | "));

        // The server record is changed directly, and a newly opened page must show the paid
        // status.
        server.markPaid(order);
        shown = texts(open());
        assertTrue(shown, shown.contains("1 Nathan Road | Paid | "));
    }

    @Test
    public void payingAgainWithoutThePaymentAppLeavesTheOrderUnpaid() throws Exception {
        OrdersitemActivity screen = openNewOrder();
        // The unpaid payments are counted before the press, so the test still holds if checkout
        // already started one for this order.
        int before = paysOfOrder(false);
        press(screen.findViewById(R.id.tv_pay));
        settleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null, 10000);
        Dialog methods = ShadowDialog.getLatestDialog();
        ListView list = methods.findViewById(R.id.list);
        settleUntil(() -> list.getChildCount() > 0, 10000); // the dialog's window lays the rows out
        // The first payment method is chosen; the test expects the payment it starts not to
        // complete.
        press(list.getChildAt(0).findViewById(R.id.layout));
        // The toast count is taken before confirming, so only a toast raised after the press ends
        // the wait below.
        int toasts = ShadowToast.shownToastCount();
        press(methods.findViewById(R.id.bt_ok_reason));
        // the payment is started, then the payment app answers (its toast ends the payment)
        settleUntil(() -> paysOfOrder(false) == before + 1 && ShadowToast.shownToastCount() > toasts, 10000);

        // one more payment was started for the order and none was completed
        assertEquals(before + 1, paysOfOrder(false));
        assertEquals(0, paysOfOrder(true));
        // The status id is turned into text before comparing, so the check does not depend on the
        // type the server stores.
        assertEquals("1", String.valueOf(server.record("orders", order).get("order_status_id")));
    }

    @Test
    public void cancellingWithAReasonCancelsTheUnpaidOrder() throws Exception {
        OrdersitemActivity screen = openNewOrder();
        press(screen.findViewById(R.id.tv_cancle));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        settleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null, 10000);
        Dialog reasons = ShadowDialog.getLatestDialog();
        ListView list = reasons.findViewById(R.id.list);
        // The cancel dialog offers exactly three reasons, and the last one (index 2) is chosen.
        assertEquals(3, list.getAdapter().getCount());
        settleUntil(() -> list.getChildCount() == 3, 10000); // the dialog's window lays the rows out
        press(list.getChildAt(2).findViewById(R.id.layout));
        press(reasons.findViewById(R.id.bt_ok_reason));
        settleUntil(() -> texts(screen).contains("1 Nathan Road | Cancelled | "), 10000); // the order is loaded again after the cancel

        // After the cancel, the server record holds status id 7, matching the Cancelled label on
        // the page.
        assertEquals("7", String.valueOf(server.record("orders", order).get("order_status_id")));
        assertTrue(texts(screen), texts(screen).contains("1 Nathan Road | Cancelled | "));
    }

    @Test
    public void receiptOfAShippedOrderNeedsTheAccountPassword() throws Exception {
        openNewOrder();
        server.markPaid(order);
        server.markShipped(order);
        OrdersitemActivity screen = open();

        // The dialog is kept so the test can check that a wrong password leaves it open; the
        // status stays 3, as set by markShipped.
        Dialog wrong = confirmReceipt(screen, "not-mine");
        assertTrue(wrong.isShowing());
        assertEquals("3", String.valueOf(server.record("orders", order).get("order_status_id")));

        // The right password moves the status to 5, closes the page and starts CommentActivity.
        confirmReceipt(screen, "secret1");
        assertEquals("5", String.valueOf(server.record("orders", order).get("order_status_id")));
        assertTrue(screen.isFinishing());
        assertEquals(CommentActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the password dialog rather than the progress dialog that follows it. The wait ends
     * when the latest dialog, the progress one, is closed by the server's answer.
     */
    private static Dialog confirmReceipt(OrdersitemActivity screen, String password) {
        press(screen.findViewById(R.id.tv_order_receipt));
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_pw)).setText(password);
        press(ask.findViewById(R.id.positiveButton));
        settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000); // the progress dialog the answer closes
        return ask;
    }

    /**
     * Counts pays records whose order_ids list contains the current order and whose paid flag
     * equals the argument. Because Boolean.valueOf(paid).equals is used, a record with no paid
     * flag counts for neither true nor false. Every record must hold a list under order_ids, as
     * the cast requires.
     */
    private int paysOfOrder(boolean paid) {
        int n = 0;
        for (java.util.Map<String, Object> p : server.records("pays")) {
            if (((java.util.List<?>) p.get("order_ids")).contains(order) && Boolean.valueOf(paid).equals(p.get("paid"))) {
                n++;
            }
        }
        return n;
    }
}
