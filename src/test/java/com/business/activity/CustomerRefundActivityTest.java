/*
 * Drives the merchant's refund list against the test server in two flows: agreeing to a buyer's
 * refund, and replying instead so the buyer can take the case to the platform. Each test first
 * creates a paid order and a refund request as a buyer, and only then logs in as the merchant and
 * builds the list, so the refund already exists when the list loads. rowOf finds the refund's row
 * by its label text. The tests press buttons inside that row and read the outcome from the
 * server's records, not from the screen.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop owner sees a buyer's refund request in the customer refunds and agrees to it, or answers instead and the buyer may ask the platform. */
@RunWith(RobolectricTestRunner.class)
public class CustomerRefundActivityTest extends BusinessTestBase {

    /** The row of the refund in the owner's list, once it shows. */
    private static View rowOf(CustomerRefundActivity refunds, String refundId) {
        // The label is the localized refund_id text joined directly to the id with no separator,
        // so the row must show exactly that joined text for rowWith to match it.
        String label = refunds.getString(R.string.refund_id) + refundId;
        // The list fills after setup, so each pass lays the window out again and rows bound since
        // the last pass can then be found in the view tree.
        settleUntil(() -> {
            layOut(refunds);
            return LocalSteps.rowWith(refunds.getWindow().getDecorView(), label) != null;
        }, 10000);
        // Looked up again after the wait. The assert carries the window's texts as its message, so
        // a row that never showed is reported with what the screen held instead.
        View row = LocalSteps.rowWith(refunds.getWindow().getDecorView(), label);
        assertNotNull(texts(refunds), row);
        return row;
    }

    @Test
    public void ownerAgreesToTheRefund() throws Exception {
        // The order and refund below belong to this buyer account, which must exist before the
        // merchant logs in.
        registerBuyer();
        String orderId = buyPaidVoucher("1", 1); // a service of the merchant's shop
        // The refund request goes straight to the server, not through the buyer's screens.
        String refundId = LocalSteps.askRefund(server, orderId);
        loginMerchant();
        CustomerRefundActivity refunds = Robolectric.buildActivity(CustomerRefundActivity.class).setup().get();
        // In this flow btn_1 of the row is the button that agrees to the refund.
        press(rowOf(refunds, refundId).findViewById(R.id.btn_1));
        // the list reloads after the reply: its work ends before the test does
        settleUntil(() -> "refunded".equals(server.record("shop_order_refunds", refundId).get("status"))
                && workersDone(com.business.fragment.CustomerRefundFragment.class) && tasksDone(), 10000);
        // The refund record and the order's volume record must both end as "refunded", so an
        // update that changed only one of them fails.
        assertEquals("refunded", server.record("shop_order_refunds", refundId).get("status"));
        assertEquals("refunded", server.record("volumes", LocalSteps.volumeIdOf(server, orderId)).get("status"));
    }

    @Test
    public void ownerAnswersInsteadOfAgreeingAndTheBuyerAsksThePlatform() throws Exception {
        // A fresh telephone gives a new buyer account. Its password is reused below to log back in
        // as the same buyer once the merchant has replied.
        String buyer = TestAccounts.newTelephone();
        TestAccounts.register(server, buyer, "secret1");
        TestAccounts.login(buyer, "secret1");
        String refundId = LocalSteps.askRefund(server, buyPaidVoucher("1", 2));
        loginMerchant();
        CustomerRefundActivity refunds = Robolectric.buildActivity(CustomerRefundActivity.class).setup().get();
        // btn_3 of the row starts the negotiation screen, which is then built from the intent the
        // list started.
        press(rowOf(refunds, refundId).findViewById(R.id.btn_3));
        NegotiateRefundActivity shop = Robolectric.buildActivity(NegotiateRefundActivity.class, shadowOf(refunds).getNextStartedActivity()).setup().get();
        // The reply controls are inside bottom_layout. Pressing them before it shows would act on
        // hidden views.
        settleUntil(() -> shop.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE, 10000);
        press(withHandler(shop, "added"));
        ((EditText) shop.findViewById(R.id.edittext_content)).setText("The dog was bathed already");
        press(withHandler(shop, "send"));
        // The wait for "2" in intervened confirms the merchant's reply reached the server before
        // the test switches accounts.
        settleUntil(() -> "2".equals(server.record("shop_order_refunds", refundId).get("intervened")), 10000);

        // The test logs in as the buyer again so that the negotiation screen opens from the
        // buyer's side.
        TestAccounts.login(buyer, "secret1");
        NegotiateRefundActivity talk = Robolectric.buildActivity(NegotiateRefundActivity.class, LocalSteps.tapOnMyRefund(R.id.btn_3)).setup().get();
        Button ask = talk.findViewById(R.id.app_in);
        // Seeing the merchant's text shows the conversation has loaded, so the button label
        // checked next is its settled state.
        settleUntil(() -> texts(talk).contains("The dog was bathed already"), 10000); // the talk has loaded
        assertEquals(talk.getString(R.string.app_interventional), ask.getText().toString());
        press(ask);
        // After the buyer asks the platform, the server sets intervened to "1". Waiting for
        // tasksDone as well keeps any background work from running past the test.
        settleUntil(() -> "1".equals(server.record("shop_order_refunds", refundId).get("intervened")) && tasksDone(), 10000);
        assertEquals("1", server.record("shop_order_refunds", refundId).get("intervened"));
    }
}
