/*
 * Buys a paid voucher and opens my orders from the head row of the My tab. It waits for a visible
 * row that names both the shop and the service. It then checks that the search button starts
 * SearchActivity with the name extra set to myorder.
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

/** My service orders, opened from the My tab, show the order just bought; Search opens the order search. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest extends BusinessTestBase {

    @Test
    public void listsMyOrders() throws Exception {
        loginMerchant();
        buyPaidVoucher("2", 3);
        MyOrderActivity orders = MyTab.pressHead(R.id.biz_tv_myorder, MyOrderActivity.class);
        // shownRow fails the test when no visible row holds both texts, so its return value is not
        // needed here.
        MyTab.shownRow(orders, "City Pet Clinic", "Vaccination");
        press(withHandler(orders, "to_search"));
        Intent search = shadowOf(orders).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("myorder", search.getStringExtra("name"));
    }
}
