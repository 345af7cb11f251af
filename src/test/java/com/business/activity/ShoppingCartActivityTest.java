package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.data.DataHelper;
import com.business.json.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the service cart lists the buyer's lines by shop, sums the checked ones, and saves a changed quantity on leaving. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest extends BusinessTestBase {

    /** A new buyer's cart holding one "Dog bath and trim" (small dog), opened. */
    static ShoppingCartActivity openCartWithABath() throws Exception {
        registerBuyer();
        // the line as ServiceDetailActivity adds it
        JsonObject.addShopCart(Robolectric.buildActivity(Activity.class).setup().get(), new JSONObject()
                .put("shop_product_id", "1").put("shop_product_attribute_id", 1).put("quantity", 1));
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        settleUntil(() -> cart.findViewById(R.id.cart_list).getVisibility() == View.VISIBLE, 10000);
        layOut(cart);
        return cart;
    }

    @Test
    public void showsTotalsAndSavesQuantity() throws Exception {
        ShoppingCartActivity cart = openCartWithABath();
        String shown = texts(cart);
        assertTrue(shown, shown.contains("Dog bath and trim") && shown.contains("Clean Paws Grooming"));
        cart.findViewById(R.id.check_all).performClick();
        TextView total = cart.findViewById(R.id.total_price);
        assertTrue(total.getText().toString(), total.getText().toString().endsWith("120.0"));
        cart.findViewById(R.id.list).findViewById(R.id.img_add).performClick();
        assertTrue(total.getText().toString(), total.getText().toString().endsWith("240.0"));
        String cartId = DataHelper.getShopCartList().get(0).getShop_cart_id();
        cart.back(null);
        settleUntil(() -> "2".equals(String.valueOf(server.record("shop_carts", cartId).get("quantity"))), 10000);
        assertEquals("2", String.valueOf(server.record("shop_carts", cartId).get("quantity")));
    }
}
