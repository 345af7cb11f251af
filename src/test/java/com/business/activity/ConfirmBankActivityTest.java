/*
 * A buyer asks a refund, then opens the bank form from the newest row of my refunds. Area and bank
 * are picked from lists the server sends, and the form is filled and submitted. The test checks
 * that the talk screen opens for the same refund and that the stub server stored the bank details
 * with the confirm flag. Each pick waits until the progress dialog is no longer the latest dialog.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.example.view.CustomProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The buyer gives the bank account for a refund (area and bank from the server's lists), then returns to the talk. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmBankActivityTest extends BusinessTestBase {

    @Test
    public void bankDetailsAreStored() throws Exception {
        registerBuyer();
        String refundId = LocalSteps.askRefund(server, buyPaidVoucher("2", 3));
        // confirm_btn on the newest refund's row starts the bank form.
        Intent open = LocalSteps.tapOnMyRefund(R.id.confirm_btn);
        assertEquals(ConfirmBankActivity.class.getName(), open.getComponent().getClassName());
        ConfirmBankActivity form = Robolectric.buildActivity(ConfirmBankActivity.class, open).setup().get();
        press(form.findViewById(R.id.select_area));
        // The areas load behind a progress dialog, so the pick waits until another dialog is the
        // latest.
        settleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog), 10000);
        LocalSteps.pick("Hong Kong");
        press(form.findViewById(R.id.select_bank));
        // The bank list loads behind its own progress dialog, after the area is chosen.
        settleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog), 10000);
        LocalSteps.pick("Peak Savings Bank");
        // The picked bank must show in tv_bank_name before submit.
        assertEquals("Peak Savings Bank", ((TextView) form.findViewById(R.id.tv_bank_name)).getText().toString());
        ((EditText) form.findViewById(R.id.edittext_card_number)).setText("012345678901");
        ((EditText) form.findViewById(R.id.edittext_user)).setText("Bo Buyer");
        ((EditText) form.findViewById(R.id.edittext_bank_code)).setText("123");
        press(form.findViewById(R.id.submit));
        // Waits until the talk screen is the screen started last.
        settleUntil(() -> startedLast(NegotiateRefundActivity.class), 10000);
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(NegotiateRefundActivity.class.getName(), back.getComponent().getClassName());
        // The talk screen gets back the same refund id.
        assertEquals(refundId, back.getStringExtra("refund_id"));
        Map<String, Object> refund = server.record("shop_order_refunds", refundId);
        // The confirm flag is stored as the string "1".
        assertEquals("1", refund.get("is_confirm_bank"));
        @SuppressWarnings("unchecked")
        Map<String, Object> bank = (Map<String, Object>) refund.get("bank");
        assertEquals("Peak Savings Bank", bank.get("bank_name"));
        assertEquals("012345678901", bank.get("bank_account"));
    }
}
