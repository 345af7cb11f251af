package com.b22b.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** B2B job 12: a new buyer's cart shows the empty picture; once the product page put the product in, it shows the line the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class B2BShoppingCarActivityTest extends B2BBuyerSteps {

    @Test
    public void cartShowsTheEmptyPictureThenTheStoredLine() throws Exception {
        String buyer = newBuyer();
        Activity empty = Robolectric.buildActivity(B2BShoppingCarActivity.class).setup().get();
        settleUntil(() -> empty.findViewById(R.id.cart_list).getVisibility() == View.GONE, 10000);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_cart).getVisibility());

        addProductToCart();
        B2BShoppingCarActivity cart = openCart();
        android.widget.ListView lines = cart.findViewById(R.id.controller_list);
        View row = lines.getAdapter().getView(rowWith(lines, "Bulk kibble 20kg"), null, lines);
        assertEquals("Delta Pet Foods", ((TextView) row.findViewById(R.id.store_name)).getText().toString());
        assertEquals("Chicken", ((TextView) row.findViewById(R.id.attribute)).getText().toString());
        assertEquals("x10", ((TextView) row.findViewById(R.id.number_tv1)).getText().toString());
        assertEquals("¥ 120.0", ((TextView) row.findViewById(R.id.attribute_price)).getText().toString());
        Map<String, Object> line = null;
        for (Map<String, Object> c : server.records("b2b_carts")) {
            if (buyer.equals(String.valueOf(c.get("customer_id")))) line = c;
        }
        assertEquals("1", String.valueOf(line.get("b2b_product_id")));
        assertEquals("1", String.valueOf(line.get("b2b_product_attribute_id")));
        assertEquals("10", String.valueOf(line.get("quantity")));
    }
}
