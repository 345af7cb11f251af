/*
 * Presses "pay now" twice on an unpaid order page. The first time no PayTask test result is set,
 * and afterwards the server record stays unpaid and the wait-pay area stays shown. Before the
 * second press the server marks the order paid and PayTask is given result "9000". The paid area
 * must then appear and the wait-pay area be gone. The @After method clears the PayTask result so
 * that later tests start from an unpaid state.
 */
package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "pay now" on an unpaid donation goes to Alipay; it stays unpaid until billing pays it, then the order shows paid. */
@RunWith(RobolectricTestRunner.class)
public class PayDonationLaterTest extends BuyerLogin {

    @After
    public void unpaidAgain() {
        // The PayTask result is set through a static call, so a "9000" left here would still be
        // set for later tests in the same run.
        PayTask.setTestResult(null, null, null);
    }

    @Test
    public void payNowPaysOnlyWhenBillingDoes() throws Exception {
        loginBuyer();
        String order = donateOneItem();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDonateDetailActivity.class)
                .putExtra("id", 0).putExtra("order_id", order).putExtra("organization_id", "1");
        Activity page = Robolectric.buildActivity(MyDonateDetailActivity.class, intent).setup().get();
        // ll_wait_pay is visible in the layout already; the order is loaded once its number shows
        settleUntil(() -> order.equals(((TextView) page.findViewById(R.id.tv_order_number)).getText().toString())
                && page.findViewById(R.id.ll_wait_pay).getVisibility() == View.VISIBLE, 10000);

        press(page.findViewById(R.id.ll_Immediate_pay));
        // This is a fixed settle rather than a condition, because the outcome expected here is
        // that nothing changes.
        settle(1200);
        assertEquals("unpaid", server.record("donation_orders", order).get("status"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_wait_pay).getVisibility());

        // the billing service takes the payment this time
        server.markDonationPaid(order);
        // The server is marked paid before the press, so the page finds a paid order when it
        // checks after Alipay returns.
        PayTask.setTestResult("9000", "", "");
        press(page.findViewById(R.id.ll_Immediate_pay));
        settleUntil(() -> page.findViewById(R.id.ll_already_pay).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_already_pay).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_wait_pay).getVisibility());
    }
}
