package com.b22b.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B2B job 18: a buyer with no B2B orders opens "all orders" and sees the empty-list picture. */
@RunWith(RobolectricTestRunner.class)
public class B2BMyOrderActivityTest extends BuyerLogin {

    @Test
    public void buyerWithoutOrdersSeesTheEmptyList() throws Exception {
        loginBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BMyOrderActivity.class).putExtra("customerAllOrder", "customerAllOrder");
        Activity orders = Robolectric.buildActivity(B2BMyOrderActivity.class, intent).setup().get();
        // the list's load ends by hiding one of the list and the empty picture
        settleUntil(() -> orders.findViewById(R.id.show_view) != null && (orders.findViewById(R.id.show_view).getVisibility() == View.GONE
                || orders.findViewById(R.id.show_null).getVisibility() == View.GONE), 10000);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.show_null).getVisibility());
    }
}
