package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 37: the shop owner sees a buyer's refund request in the customer refunds and agrees to it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerRefundActivityTest extends BusinessTestBase {

    @Test
    public void ownerAgreesToTheRefund() throws Exception {
        registerBuyer();
        String orderId = buyPaidVoucher("1", 1); // a service of the merchant's shop
        String refundId = LocalSteps.askRefund(server, orderId);
        MainApplication.getInstance().setIflogin(false);
        loginMerchant();
        CustomerRefundActivity refunds = Robolectric.buildActivity(CustomerRefundActivity.class).setup().get();
        String label = refunds.getString(R.string.refund_id) + refundId;
        settleUntil(() -> {
            layOut(refunds);
            return LocalSteps.rowWith(refunds.getWindow().getDecorView(), label) != null;
        }, 10000);
        View row = LocalSteps.rowWith(refunds.getWindow().getDecorView(), label);
        assertNotNull(texts(refunds), row);
        row.findViewById(R.id.btn_1).performClick();
        settleUntil(() -> "refunded".equals(server.record("shop_order_refunds", refundId).get("status")), 10000);
        assertEquals("refunded", server.record("shop_order_refunds", refundId).get("status"));
        assertEquals("refunded", server.record("volumes", LocalSteps.volumeIdOf(server, orderId)).get("status"));
    }
}
