/*
 * Robolectric tests of RefundDeailsActivity, the page for one refund request. Each test makes a
 * received order and a return through OrderSteps, may move the refund to another state with a test
 * server method, and opens the page with open. The tests press the page's buttons and check both
 * the server's refunds record and which buttons are shown. The last test follows the bank account
 * form of ConfirmBankActivity until it starts NegotiateRefundActivity.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.business.activity.ConfirmBankActivity;
import com.business.activity.NegotiateRefundActivity;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Following a refund on its page: talk to the seller, cancel it, ask the platform after the seller refused, give the bank account. */
@RunWith(RobolectricTestRunner.class)
public class RefundDeailsActivityTest extends AppTestBase {

    /**
     * This is the same reset as in the booking tests: id_pickup is static, and a booking made
     * earlier would leave it set.
     */
    @Before
    public void noPickupJustBooked() {
        // a booking of an earlier test leaves this flag set, and the refund page then loads twice
        MainApplication.id_pickup = 0;
    }

    /**
     * Returns the page only after the refund number shows, then clears the started activities, so
     * getNextStartedActivity in a test sees only starts caused by that test's own presses.
     */
    private RefundDeailsActivity open(String refund) {
        RefundDeailsActivity screen = Robolectric.buildActivity(RefundDeailsActivity.class,
                new Intent().putExtra("id", refund)).setup().get();
        settleUntil(() -> refund.contentEquals(((TextView) screen.findViewById(R.id.tv_refund_no)).getText()), 10000);
        OrderSteps.clearStarted();
        return screen;
    }

    @Test
    public void aPendingRefundShowsItsRequestAndCanBeCancelled() throws Exception {
        String refund = OrderSteps.askReturn(OrderSteps.receivedOrder("1"));
        RefundDeailsActivity screen = open(refund);
        String shown = texts(screen);
        // The shop, product name and amount are checked together, so a page that shows only part
        // of the request fails.
        assertTrue(shown, shown.contains("Self-run store") && shown.contains("Chicken dog food 2kg") && shown.contains("79.00"));

        press(screen.findViewById(R.id.tv_order_return));
        Intent talk = shadowOf(screen).getNextStartedActivity();
        assertEquals(NegotiateRefundActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals(refund, talk.getStringExtra("refund_id"));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_cancle_refund).getVisibility());
        press(screen.findViewById(R.id.tv_cancle_refund));
        // OrderSteps.confirm answers the confirmation raised by the cancel press.
        OrderSteps.confirm();
        // Waits for both the server status and the hidden button, since the page updates only
        // after the server answers.
        settleUntil(() -> "canceled".equals(server.record("refunds", refund).get("status"))
                && screen.findViewById(R.id.tv_cancle_refund).getVisibility() == View.GONE, 10000);
        assertEquals("canceled", server.record("refunds", refund).get("status"));
        // A cancelled refund shows the refund_faild string in its third status text.
        assertEquals(screen.getString(R.string.refund_faild), ((TextView) screen.findViewById(R.id.tv_statue_three)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_cancle_refund).getVisibility());
    }

    @Test
    public void afterTheSellerRefusedThePlatformCanBeAskedOnce() throws Exception {
        String refund = OrderSteps.askReturn(OrderSteps.receivedOrder("1"));
        RefundDeailsActivity screen = open(refund);
        // The ask-the-platform button stays hidden while the seller has not refused.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_order_return_app).getVisibility());

        server.markRefundRefused(refund);
        // The page is opened again after markRefundRefused, because a page that is already open
        // does not reflect the server change.
        screen = open(refund);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_order_return_app).getVisibility());
        press(screen.findViewById(R.id.tv_order_return_app));
        OrderSteps.confirm();
        // A final copy of screen is needed because the lambda below cannot capture screen, which
        // was reassigned.
        RefundDeailsActivity shown = screen;
        settleUntil(() -> shown.findViewById(R.id.tv_already_involved).getVisibility() == View.VISIBLE, 10000);
        // After the ask, intervened is stored as the string "1" and the ask button is hidden, so
        // the platform can be asked only once.
        assertEquals("1", server.record("refunds", refund).get("intervened"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_already_involved).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_order_return_app).getVisibility());
    }

    @Test
    public void theBankAccountIsGivenForARefundPaidByTransfer() throws Exception {
        String order = OrderSteps.receivedOrder("1");
        String refund = OrderSteps.askReturn(order);
        // The refund is moved to waiting for a bank account, which makes the input button appear.
        server.markRefundAwaitingBank(refund);
        RefundDeailsActivity screen = open(refund);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_input).getVisibility());
        press(screen.findViewById(R.id.tv_input));
        Intent give = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfirmBankActivity.class.getName(), give.getComponent().getClassName());

        ConfirmBankActivity form = Robolectric.buildActivity(ConfirmBankActivity.class, give).setup().get();
        press(form.findViewById(R.id.select_area));
        // The area and bank lists load in dialogs, so each pick first waits for the dialog that
        // holds the name.
        OrderSteps.waitForDialogWith("Hong Kong");
        LocalSteps.pick("Hong Kong");
        press(form.findViewById(R.id.select_bank));
        OrderSteps.waitForDialogWith("Peak Savings Bank");
        LocalSteps.pick("Peak Savings Bank");
        ((EditText) form.findViewById(R.id.edittext_card_number)).setText("998877665544");
        ((EditText) form.findViewById(R.id.edittext_user)).setText("Ann Wong");
        ((EditText) form.findViewById(R.id.edittext_bank_code)).setText("024");
        press(form.findViewById(R.id.submit));
        // Submitting stores the account and then starts NegotiateRefundActivity, so waiting for
        // that start covers the server round trip.
        settleUntil(() -> startedLast(NegotiateRefundActivity.class), 10000);

        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(NegotiateRefundActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(refund, back.getStringExtra("refund_id"));
        Map<String, Object> stored = server.record("refunds", refund);
        // The stored record marks the account as given with the string "1" and keeps the account
        // details in the bank map.
        assertEquals("1", stored.get("is_confirm_bank"));
        @SuppressWarnings("unchecked")
        Map<String, Object> bank = (Map<String, Object>) stored.get("bank");
        assertEquals("Peak Savings Bank", bank.get("bank_name"));
        assertEquals("998877665544", bank.get("bank_account"));
        assertEquals("Ann Wong", bank.get("bank_account_name"));
    }
}
