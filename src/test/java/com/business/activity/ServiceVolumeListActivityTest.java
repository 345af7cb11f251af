/*
 * Walks a merchant through the refund path for a bought order: my orders, the order's voucher
 * list, the voucher choice and the refund form. Each screen is built in Robolectric from the
 * Intent the screen before recorded. The test therefore checks both where each button leads and
 * what the Intent carries. The choice screen must list exactly 3 unused vouchers, and all 3 are
 * ticked, so the refund form must receive a list of 3.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The vouchers of an order, opened from my orders, list its vouchers; "Apply for a
 * refund" opens the voucher choice, where the ticked vouchers go on to the refund form.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceVolumeListActivityTest extends BusinessTestBase {

    @Test
    public void vouchersOfTheOrderLeadToARefund() throws Exception {
        loginMerchant();
        buyPaidVoucher("2", 3, 3);
        MyOrderActivity orders = MyTab.pressHead(R.id.biz_tv_myorder, MyOrderActivity.class);
        press(MyTab.shownRow(orders, "City Pet Clinic").findViewById(R.id.order_button));
        ServiceVolumeListActivity vouchers = MyTab.opened(orders, ServiceVolumeListActivity.class);
        MyTab.shownRow(vouchers, "Vaccination", "Dog or cat");
        press(withHandler(vouchers, "toApplyrefund"));
        // getNextStartedActivity takes the Intent off Robolectric's queue of started activities,
        // so it is read once here and then used to build the next screen.
        Intent choice = shadowOf(vouchers).getNextStartedActivity();
        assertEquals(SelectVolumeActivity.class.getName(), choice.getComponent().getClassName());

        SelectVolumeActivity select = Robolectric.buildActivity(SelectVolumeActivity.class, choice).setup().get();
        layOut(select);
        ViewGroup unused = select.findViewById(R.id.not_list);
        assertEquals(3, unused.getChildCount());
        // Every one of the 3 rows is pressed on its check view, so the submit below passes all of
        // them on.
        for (int i = 0; i < 3; i++) press(unused.getChildAt(i).findViewById(R.id.check));
        press(withHandler(select, "submit"));

        Intent form = shadowOf(select).getNextStartedActivity();
        assertEquals(ApplyRefundActivity.class.getName(), form.getComponent().getClassName());
        // volume_list arrives as a Serializable list, and its size must match the 3 rows ticked
        // above.
        assertEquals(3, ((List<?>) form.getSerializableExtra("volume_list")).size());
    }
}
