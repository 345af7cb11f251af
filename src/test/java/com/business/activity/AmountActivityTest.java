package com.business.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 18: "refund details" on my refunds opens the amount page of that refund (the page shows its title only). */
@RunWith(RobolectricTestRunner.class)
public class AmountActivityTest extends BusinessTestBase {

    @Test
    public void opensTheRefundsAmountPage() throws Exception {
        registerBuyer();
        String refundId = LocalSteps.askRefund(server, buyPaidVoucher("2", 3));
        Intent open = LocalSteps.tapOnMyRefund(R.id.btn_4);
        assertEquals(AmountActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(refundId, open.getStringExtra("refund_id"));
        AmountActivity page = Robolectric.buildActivity(AmountActivity.class, open).setup().get();
        settle(300);
        assertEquals(page.getString(R.string.amount_to), ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
    }
}
