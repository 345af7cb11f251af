/*
 * Walks one refund-only request through the after-sales screens for a received order. The steps
 * are: order page, AfterSalesActivity, RefundMoneyActivity with every line selected, then the
 * ApplyRefundActivity form. The form takes a reason from a server-loaded action sheet and a
 * comment. The order page reads the order status groups that HomeActivity loads, so the home
 * screen is opened first. The test then checks the refund record stored on the test server and
 * that My Refunds, ReturnOrderActivity, opens. The @After step logs out of the chat client after
 * every test.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.business.activity.ApplyRefundActivity;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.hyphenate.chat.ChatClient;
import com.main.activity.HomeActivity;
import com.main.activity.TestAccounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Refund only (the return of goods is MallReturnTest's): after-sales of a received order, money back without the goods. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesActivityTest extends AppTestBase {

    @After
    public void leaveTheChat() {
        // Runs after every test, including failed ones, so the next test does not inherit a chat
        // login.
        ChatClient.getInstance().logout(true, null);
    }

    @Test
    public void aRefundOnlyRequestIsStoredForTheWholeLineAndMyRefundsOpen() throws Exception {
        // Makes an order with product 1, already received by a logged-in user, and returns its id.
        String order = OrderSteps.receivedOrder("1");
        // the home screen loads the order status groups that the order page reads
        TestAccounts.bindFloatingService();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The order page's after-sales entry depends on the six status groups the home screen
        // loads.
        settleUntil(() -> MainApplication.getInstance().getOrder_statusList() != null
                && MainApplication.getInstance().getOrder_statusList().size() == 6, 10000);
        OrdersitemActivity detail = OrderSteps.openOrder(order);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_order_after_sales).getVisibility());
        press(detail.findViewById(R.id.tv_order_after_sales));
        // Each next screen is built from the intent the previous screen started, as a user's tap
        // would do.
        AfterSalesActivity choice = Robolectric.buildActivity(AfterSalesActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        press(choice.findViewById(R.id.ll_return));
        RefundMoneyActivity lines = Robolectric.buildActivity(RefundMoneyActivity.class, shadowOf(choice).getNextStartedActivity()).setup().get();
        // Selecting all lines is what makes the request cover the whole line.
        press(lines.findViewById(R.id.check_all));
        press(lines.findViewById(R.id.tv_ok));
        Intent apply = shadowOf(lines).getNextStartedActivity();
        // id_only "1" marks the request as refund only.
        assertEquals("1", apply.getStringExtra("id_only"));

        ApplyRefundActivity form = Robolectric.buildActivity(ApplyRefundActivity.class, apply).setup().get();
        // withHandler finds the form's view wired to the named handler and returns it for
        // pressing.
        press(withHandler(form, "showDialog"));
        // the reasons come from the server, then show in an action sheet
        OrderSteps.waitForDialogWith("Found a better price");
        LocalSteps.pick("Found a better price");
        ((EditText) form.findViewById(R.id.edittext)).setText("Cheaper elsewhere");
        press(withHandler(form, "submit"));
        // Submitting waits for the server's reply before ReturnOrderActivity is started.
        settleUntil(() -> startedLast(ReturnOrderActivity.class), 10000);

        assertEquals(ReturnOrderActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // Takes the customer's newest refund, so earlier refunds from other tests do not
        // interfere.
        Map<String, Object> refund = OrderSteps.lastOf("refunds", MainApplication.getInstance().getCustomer_id());
        assertEquals(order, String.valueOf(refund.get("order_id")));
        assertEquals("1", refund.get("only_refund"));
        // No delivery is needed, because the goods are not sent back.
        assertEquals("0", refund.get("need_deliver"));
        assertEquals("Cheaper elsewhere", refund.get("comment"));
        // 79.00 is the full amount of the single line, since the whole line was selected.
        assertEquals("79.00", refund.get("total"));
        assertEquals("pending_refund", refund.get("status"));
    }
}
