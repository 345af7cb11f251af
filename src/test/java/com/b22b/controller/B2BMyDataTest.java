/*
 * Checks the buyer's my tab inside the main screen. One test places a single order and waits for
 * the tab's counters to show it; the other presses the receiving address row and reads the started
 * intent. Both reach the tab by pressing the rb_myself radio button after a short settle, and both
 * wait for the tab's views to be found before using them.
 */
package com.b22b.controller;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.b22b.activity.B2BMainActivity;
import com.bravimex.global2buy.R;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "my" tab shows the buyer's name and counts the orders awaiting the deposit; its address row opens the address book. */
@RunWith(RobolectricTestRunner.class)
public class B2BMyDataTest extends B2BBuyerSteps {

    @Test
    public void myTabCountsTheOrderAwaitingTheDeposit() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        placeOrderFromCart(buyer);
        B2BMainActivity main = Robolectric.buildActivity(B2BMainActivity.class).setup().get();
        settle(300);
        press(((RadioButton) main.findViewById(R.id.rb_myself)));
        // The tab's views can be missing at first, so the null check comes before reading the
        // text; the count is 1 because the new buyer has only this one order.
        settleUntil(() -> main.findViewById(R.id.tv_wait_pay_ding_jin) != null
                && "1".equals(((TextView) main.findViewById(R.id.tv_wait_pay_ding_jin)).getText().toString()), 10000);
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_wait_pay_ding_jin)).getText().toString());
        // The single new order counts under tv_wait_pay_ding_jin and in tv_order_quantity, but not
        // under wait_pay_wei_kuan.
        assertEquals("0", ((TextView) main.findViewById(R.id.wait_pay_wei_kuan)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_order_quantity)).getText().toString());
        // The name is compared with the nickname the app holds for the logged-in buyer, not with a
        // fixed string.
        assertEquals(MainApplication.getInstance().getMyData().getNickname(), ((TextView) main.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void addressRowOpensTheAddressBook() throws Exception {
        newBuyer();
        B2BMainActivity main = Robolectric.buildActivity(B2BMainActivity.class).setup().get();
        settle(200);
        press(((RadioButton) main.findViewById(R.id.rb_myself)));
        settleUntil(() -> main.findViewById(R.id.ll_reciver_goods_adress) != null, 10000);
        press(main.findViewById(R.id.ll_reciver_goods_adress));
        // The start is only recorded, not carried out, so the test checks the target class name
        // and nothing more.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(com.example.activity.AddressActivity.class.getName(), next.getComponent().getClassName());
    }
}
