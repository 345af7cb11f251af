/*
 * Follows the path from my orders into one order's detail. The row's detail_tv button must start
 * MyOrderDetailActivity, which is built from that intent and must show the service with its
 * option. Its toVolume handler must start ServiceVolumeListActivity carrying the same
 * shop_order_id that the purchase returned.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One of my orders in detail, opened from my orders, with its service line; Vouchers opens its vouchers. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderDetailActivityTest extends BusinessTestBase {

    @Test
    public void showsTheOrder() throws Exception {
        loginMerchant();
        String orderId = buyPaidVoucher("2", 3);
        MyOrderActivity orders = MyTab.pressHead(R.id.biz_tv_myorder, MyOrderActivity.class);
        // detail_tv is looked up inside the matched row, so the press reaches this order's button
        // and not another row's.
        press(MyTab.shownRow(orders, "City Pet Clinic").findViewById(R.id.detail_tv));
        MyOrderDetailActivity detail = MyTab.opened(orders, MyOrderDetailActivity.class);
        MyTab.shownRow(detail, "Vaccination", "Dog or cat");
        press(withHandler(detail, "toVolume"));
        Intent vouchers = shadowOf(detail).getNextStartedActivity();
        assertEquals(ServiceVolumeListActivity.class.getName(), vouchers.getComponent().getClassName());
        assertEquals(orderId, vouchers.getStringExtra("shop_order_id"));
    }
}
