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

/** Job 36: one order of my shop in detail, with its service line and buyer. */
@RunWith(RobolectricTestRunner.class)
public class BussOrderDetailActivityTest extends BusinessTestBase {

    @Test
    public void showsTheShopOrder() throws Exception {
        loginMerchant();
        String orderId = buyPaidVoucher("1", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BussOrderDetailActivity.class).putExtra("shop_order_id", orderId);
        Activity detail = Robolectric.buildActivity(BussOrderDetailActivity.class, intent).setup().get();
        settleUntil(() -> {
            layOut(detail);
            return texts(detail).contains("Dog bath and trim") && texts(detail).contains("Merchant Mia");
        }, 10000);
        layOut(detail);
        String shown = texts(detail);
        assertTrue(shown, shown.contains("Dog bath and trim") && shown.contains("Merchant Mia"));
    }
}
