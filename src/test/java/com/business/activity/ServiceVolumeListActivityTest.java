package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14 (start): the vouchers of an order, opened from my orders, list its voucher; "Apply for a refund" opens the voucher choice. */
@RunWith(RobolectricTestRunner.class)
public class ServiceVolumeListActivityTest extends BusinessTestBase {

    @Test
    public void vouchersOfTheOrderLeadToARefund() throws Exception {
        loginMerchant();
        buyPaidVoucher("2", 3);
        MyOrderActivity orders = MyTab.pressHead(R.id.biz_tv_myorder, MyOrderActivity.class);
        press(MyTab.shownRow(orders, "City Pet Clinic").findViewById(R.id.order_button));
        ServiceVolumeListActivity vouchers = MyTab.opened(orders, ServiceVolumeListActivity.class);
        MyTab.shownRow(vouchers, "Vaccination", "Dog or cat");
        press(withHandler(vouchers, "toApplyrefund"));
        assertEquals(SelectVolumeActivity.class.getName(), shadowOf(vouchers).getNextStartedActivity().getComponent().getClassName());
    }
}
