/*
 * The shop owner buys from its own shop, opens the orders from the store page, checks the order's
 * row, then checks that Search starts the order search. The home screen is used only once the app
 * knows the login owns a shop.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.business.BusinessTestBase;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop owner's orders, opened from the store page, show a paid order of the shop's service; Search opens the order search. */
@RunWith(RobolectricTestRunner.class)
public class BussinessOrderActivityTest extends BusinessTestBase {

    @Test
    public void listsTheShopsPaidOrders() throws Exception {
        loginMerchant();
        // A paid order of service "1" of the owner's shop.
        buyPaidVoucher("1", 2);
        Intent shop = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("bus", "bus");
        Activity home = Robolectric.buildActivity(BusinessActivity.class, shop).setup().get();
        settleUntil(() -> MainApplication.getInstance().isIfshop(), 10000);
        layOut(home);
        press(withHandler(home, "toAllorder"));
        // The orders screen is the one the store page started.
        BussinessOrderActivity orders = MyTab.opened(home, BussinessOrderActivity.class);
        // The row must show both the service name and "Large dog".
        MyTab.shownRow(orders, "Dog bath and trim", "Large dog");
        press(withHandler(orders, "to_search"));
        Intent search = shadowOf(orders).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // "busorder" makes the search screen look through orders.
        assertEquals("busorder", search.getStringExtra("name"));
    }
}
