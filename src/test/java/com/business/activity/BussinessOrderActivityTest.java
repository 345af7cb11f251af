package com.business.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.business.BusinessTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 35: the shop owner's order list shows a paid order of the shop's service with its buyer. */
@RunWith(RobolectricTestRunner.class)
public class BussinessOrderActivityTest extends BusinessTestBase {

    @Test
    public void listsTheShopsPaidOrders() throws Exception {
        loginMerchant();
        buyPaidVoucher("1", 2);
        Activity orders = Robolectric.buildActivity(BussinessOrderActivity.class).setup().get();
        settleUntil(() -> {
            layOut(orders);
            return texts(orders).contains("Dog bath and trim") && texts(orders).contains("Large dog");
        }, 10000);
        layOut(orders);
        String shown = texts(orders);
        assertTrue(shown, shown.contains("Dog bath and trim") && shown.contains("Large dog"));
    }
}
