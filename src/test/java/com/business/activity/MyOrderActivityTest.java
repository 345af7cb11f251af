package com.business.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.business.BusinessTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: my service orders list the order just bought. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest extends BusinessTestBase {

    @Test
    public void listsMyOrders() throws Exception {
        loginMerchant();
        buyPaidVoucher("2", 3);
        Activity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        settleUntil(() -> texts(orders).contains("City Pet Clinic"), 10000);
        String shown = texts(orders);
        assertTrue(shown, shown.contains("City Pet Clinic"));
    }
}
