package com.b22b.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** B2B job 12: a buyer whose server cart is empty sees the empty-cart picture instead of the list. */
@RunWith(RobolectricTestRunner.class)
public class B2BShoppingCarActivityTest extends BuyerLogin {

    @Test
    public void emptyCartShowsTheEmptyPicture() throws Exception {
        loginBuyer();
        Activity cart = Robolectric.buildActivity(B2BShoppingCarActivity.class).setup().get();
        settleUntil(() -> cart.findViewById(R.id.cart_list).getVisibility() == View.GONE, 10000);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_cart).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.cart_list).getVisibility());
    }
}
