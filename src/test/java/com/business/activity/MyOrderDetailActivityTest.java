package com.business.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.business.BusinessTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: one of my orders in detail, with its service line. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderDetailActivityTest extends BusinessTestBase {

    @Test
    public void showsTheOrder() throws Exception {
        loginMerchant();
        String orderId = buyPaidVoucher("2", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class).putExtra("shop_order_id", orderId);
        Activity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
        settleUntil(() -> {
            layOut(detail);
            return texts(detail).contains("Vaccination") && texts(detail).contains("Dog or cat");
        }, 10000);
        layOut(detail);
        String shown = texts(detail);
        assertTrue(shown, shown.contains("Vaccination") && shown.contains("Dog or cat"));
    }
}
