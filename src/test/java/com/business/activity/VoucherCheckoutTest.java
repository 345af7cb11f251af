/*
 * Covers checkout through OrderOkActivity, which orders the checked lines of the cart held in
 * DataHelper. The first test starts from the cart screen, raises the bath to 2, and follows the
 * Intent the cart starts for a result. The second fills DataHelper directly with a merchant's
 * checked Vaccination line and opens the confirmation with no Intent. Both tests press submit and
 * compare the newest shop_orders record with what the screen showed. The second also checks that
 * the order is unpaid and that PayActivity opens at that order's billing address.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.data.DataHelper;
import com.business.entity.ShoppingCart;
import com.business.json.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Checkout of the checked cart lines (as many as the cart screen left) through OrderOkActivity places an unpaid order and opens payment. */
@RunWith(RobolectricTestRunner.class)
public class VoucherCheckoutTest extends BusinessTestBase {

    /** Puts one "Vaccination" voucher in the logged-in merchant's cart as ServiceDetailActivity does. */
    private static List<ShoppingCart> addVaccination(Activity context) throws Exception {
        JSONObject line = new JSONObject().put("shop_product_id", "2").put("shop_product_attribute_id", 3).put("quantity", 1);
        List<ShoppingCart> cart = JsonObject.addShopCart(context, line);
        // A null result means no cart came back from the add, and the message says so instead of
        // failing later on a null list.
        assertNotNull("cart add refused", cart);
        return cart;
    }

    @Test
    public void checkoutTakesTheQuantityChangedInTheCart() throws Exception {
        ShoppingCartActivity cart = ShoppingCartActivityTest.openCartWithABath();
        press(cart.findViewById(R.id.check_all));
        press(cart.findViewById(R.id.list).findViewById(R.id.img_add));
        press(cart.findViewById(R.id.submit));
        // The cart starts the confirmation for a result, so its Intent is taken from the
        // for-result queue and used to build OrderOkActivity.
        Activity confirm = Robolectric.buildActivity(OrderOkActivity.class, shadowOf(cart).getNextStartedActivityForResult().intent).setup().get();
        // 240.00 is two baths at 120 each, so the confirmation must use the quantity raised in the
        // cart and not the 1 first added.
        settleUntil(() -> texts(confirm).contains("240.00"), 10000);
        assertTrue(texts(confirm), texts(confirm).contains("Small dog  x2") && texts(confirm).contains("240.00"));
        // Orders are counted before submitting so the wait can tell when a new one arrives; the
        // newest record is the last in the list.
        int before = server.records("shop_orders").size();
        press(confirm.findViewById(R.id.biz_btn_submit));
        settleUntil(() -> server.records("shop_orders").size() > before, 10000);
        List<Map<String, Object>> orders = server.records("shop_orders");
        assertEquals("240.00", orders.get(orders.size() - 1).get("total"));
    }

    @Test
    public void checkoutPlacesAnUnpaidOrderAndOpensPayment() throws Exception {
        loginMerchant();
        List<ShoppingCart> cart = addVaccination(Robolectric.buildActivity(Activity.class).setup().get());
        // Only checked lines go into the order, so every returned line is checked before the list
        // is handed to DataHelper.
        for (ShoppingCart line : cart) {
            line.setCheck(true);
        }
        DataHelper.newShopCartList(cart);
        int before = server.records("shop_orders").size();
        Activity confirm = Robolectric.buildActivity(OrderOkActivity.class).setup().get();
        // One Vaccination voucher totals 300.00, and the screen must show it before submit is
        // pressed.
        settleUntil(() -> texts(confirm).contains("300.00"), 10000);
        assertTrue(texts(confirm), texts(confirm).contains("300.00"));
        press(confirm.findViewById(R.id.biz_btn_submit));
        settleUntil(() -> server.records("shop_orders").size() > before && startedLast(PayActivity.class), 10000);
        List<Map<String, Object>> orders = server.records("shop_orders");
        assertEquals(before + 1, orders.size());
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("non_payment", order.get("status"));
        assertEquals("100", String.valueOf(order.get("customer_id")));
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The payment address must carry the new order's shop_order_id after billing/shop/, which
        // ties the page to this order.
        assertTrue(pay.getStringExtra("URL"), pay.getStringExtra("URL").contains("billing/shop/" + order.get("shop_order_id")));
    }
}
