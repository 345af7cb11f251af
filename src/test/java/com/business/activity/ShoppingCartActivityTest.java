/*
 * Covers the buyer's service cart. Lines are put on the server through addShopCart, as the service
 * page does, and ShoppingCartActivity then loads them. openCartWithABath is shared with
 * VoucherCheckoutTest, which carries on from the opened cart to checkout. One test checks the
 * total as lines are checked and raised, and that leaving with back saves the new quantity on the
 * server. The other deletes one of two lines and checks both the screen and the buyer's stored
 * carts.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.business.data.DataHelper;
import com.business.json.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The service cart lists the buyer's lines by shop, sums the checked ones, saves a changed quantity on leaving, deletes a line. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest extends BusinessTestBase {

    /** A new buyer's cart holding one "Dog bath and trim" (small dog), opened. */
    static ShoppingCartActivity openCartWithABath() throws Exception {
        registerBuyer();
        // the line as ServiceDetailActivity adds it
        JsonObject.addShopCart(Robolectric.buildActivity(Activity.class).setup().get(), new JSONObject()
                .put("shop_product_id", "1").put("shop_product_attribute_id", 1).put("quantity", 1));
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        // The cart list turning visible is the sign that its load finished; the layout pass after
        // it creates the rows, so later lookups can reach them.
        settleUntil(() -> cart.findViewById(R.id.cart_list).getVisibility() == View.VISIBLE, 10000);
        layOut(cart);
        return cart;
    }

    @Test
    public void showsTotalsAndSavesQuantity() throws Exception {
        ShoppingCartActivity cart = openCartWithABath();
        String shown = texts(cart);
        assertTrue(shown, shown.contains("Dog bath and trim") && shown.contains("Clean Paws Grooming"));
        // Nothing counts toward the total until a line is checked, and check_all checks the single
        // bath. One bath gives a total ending in 120.0. One press of img_add raises the quantity
        // to 2, giving 240.0.
        press(cart.findViewById(R.id.check_all));
        TextView total = cart.findViewById(R.id.total_price);
        assertTrue(total.getText().toString(), total.getText().toString().endsWith("120.0"));
        press(cart.findViewById(R.id.list).findViewById(R.id.img_add));
        assertTrue(total.getText().toString(), total.getText().toString().endsWith("240.0"));
        // The cart id is read from DataHelper's local list before leaving, so the same line can be
        // found in the server's shop_carts store afterwards.
        String cartId = DataHelper.getShopCartList().get(0).getShop_cart_id();
        // The changed quantity is saved only on leaving, so the server is polled until the line
        // reads 2.
        press(withHandler(cart, "back"));
        settleUntil(() -> "2".equals(String.valueOf(server.record("shop_carts", cartId).get("quantity"))), 10000);
        assertEquals("2", String.valueOf(server.record("shop_carts", cartId).get("quantity")));
    }

    @Test
    public void deletingALineLeavesTheOtherOnScreenAndOnTheServer() throws Exception {
        registerBuyer();
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject.addShopCart(app, new JSONObject().put("shop_product_id", "1").put("shop_product_attribute_id", 1).put("quantity", 1));
        JsonObject.addShopCart(app, new JSONObject().put("shop_product_id", "2").put("shop_product_attribute_id", 3).put("quantity", 1));
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        View list = cart.findViewById(R.id.list);
        // Waits until the local list holds both lines and the Vaccination row is drawn, so the
        // delete below acts on the full cart.
        settleUntil(() -> {
            layOut(cart);
            return DataHelper.getShopCartList().size() == 2 && LocalSteps.rowWith(list, "Vaccination") != null;
        }, 10000);
        LocalSteps.deleteCartLine(cart, list, "Vaccination", ShoppingCartActivity.class);

        String shown = texts(cart);
        assertTrue(shown, shown.contains("Dog bath and trim") && !shown.contains("Vaccination"));
        String uid = com.example.app.MainApplication.getInstance().getCustomer_id();
        // Only this buyer's cart records are compared. "[1]" means exactly one line is left, the
        // one for product 1.
        assertEquals("[1]", server.records("shop_carts").stream().filter(c -> uid.equals(String.valueOf(c.get("customer_id"))))
                .map(c -> String.valueOf(c.get("shop_product_id"))).collect(java.util.stream.Collectors.toList()).toString());
    }
}
