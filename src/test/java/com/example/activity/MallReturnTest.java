/*
 * Walks a return through the screens. A logged-in user orders products 3 and 4, the server marks
 * the order paid and shipped, and the user confirms receipt in the password dialog. The order
 * page's after-sales button leads through AfterSalesActivity and ReturnActivity to
 * ApplyRefundActivity. There, a submit without a reason must be refused with a toast and store
 * nothing, while a submit with a reason must store one refund and open ReturnOrderActivity. The
 * chat client is logged out after each test.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.business.activity.ApplyRefundActivity;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.HomeActivity;
import com.main.activity.TestAccounts;
import com.hyphenate.chat.ChatClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** A received order of two products is returned from its after-sales button; both lines are stored in the return and my returns open. */
@RunWith(RobolectricTestRunner.class)
public class MallReturnTest extends AppTestBase {

    @After
    public void leaveTheChat() {
        ChatClient.getInstance().logout(true, null);
    }

    @Test
    public void returnIsAskedForTheOrder() throws Exception {
        TestAccounts.loggedInUser(server);
        // the home screen loads the order status groups that the order page reads
        TestAccounts.bindFloatingService();
        // The order page reads the status groups from MainApplication, so the home screen must
        // have loaded all six before an order is opened.
        Robolectric.buildActivity(HomeActivity.class).setup();
        settleUntil(() -> MainApplication.getInstance().getOrder_statusList() != null
                && MainApplication.getInstance().getOrder_statusList().size() == 6, 10000);
        ShopSteps.addAddress("Wong");
        ShopSteps.addToCart("3", 2);
        ShopSteps.addToCart("4", 1);
        ShopSteps.checkOut();
        String order = ShopSteps.lastOrderOf(server, MainApplication.getInstance().getCustomer_id());
        server.markPaid(order);
        server.markShipped(order);
        OrdersitemActivity shipped = OrderSteps.openOrder(order); // the goods came: the user confirms the receipt
        press(shipped.findViewById(R.id.tv_order_receipt));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pw)).setText("secret1");
        press(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // The receipt counts as done when the server's order record reaches status 5.
        settleUntil(() -> "5".equals(String.valueOf(server.record("orders", order).get("order_status_id"))), 10000);

        // Opened again so the page is built from the order's status after the receipt.
        OrdersitemActivity detail = OrderSteps.openOrder(order);
        press(detail.findViewById(R.id.tv_order_after_sales));
        Intent afterSales = shadowOf(detail).getNextStartedActivity();
        assertEquals(AfterSalesActivity.class.getName(), afterSales.getComponent().getClassName());
        AfterSalesActivity choice = Robolectric.buildActivity(AfterSalesActivity.class, afterSales).setup().get();
        press(choice.findViewById(R.id.ll_after_sales));
        ReturnActivity lines = Robolectric.buildActivity(ReturnActivity.class, shadowOf(choice).getNextStartedActivity()).setup().get();
        // Selects every line of the order before going on to the form.
        press(lines.findViewById(R.id.check_all));
        assertEquals("2", ((TextView) lines.findViewById(R.id.tv_num)).getText().toString());
        press(lines.findViewById(R.id.tv_ok));
        Intent apply = shadowOf(lines).getNextStartedActivity();
        assertEquals(ApplyRefundActivity.class.getName(), apply.getComponent().getClassName());

        ApplyRefundActivity form = Robolectric.buildActivity(ApplyRefundActivity.class, apply).setup().get();
        ((EditText) form.findViewById(R.id.edittext)).setText("Bag was torn");
        // Counted first, so the check below can show that the refused submit added no refund.
        int before = server.records("refunds").size();
        press(withHandler(form, "submit")); // no reason picked yet: refused
        settleUntil(() -> "Please choose a reason".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("Please choose a reason", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.records("refunds").size());
        press(withHandler(form, "showDialog"));
        OrderSteps.waitForDialogWith("Ordered by mistake");
        LocalSteps.pick("Ordered by mistake");
        // Cleared so that startedLast sees only what the second submit starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        press(withHandler(form, "submit"));
        settleUntil(() -> startedLast(ReturnOrderActivity.class), 10000);
        assertEquals(ReturnOrderActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The newest refund is the last record. It must hold this order, the typed comment and
        // both product lines.
        List<Map<String, Object>> refunds = server.records("refunds");
        Map<String, Object> refund = refunds.get(refunds.size() - 1);
        assertEquals(order, String.valueOf(refund.get("order_id")));
        assertEquals("Bag was torn", refund.get("comment"));
        assertEquals("1", String.valueOf(refund.get("need_deliver")));
        assertEquals(2, ((List<?>) refund.get("products")).size());
    }
}
