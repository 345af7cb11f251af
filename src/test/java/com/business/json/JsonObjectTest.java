/*
 * Checks how JsonObject.upOrder turns a checkout preview into an Order. The first test parses a
 * hand-built JSON reply, built with the shop and line helpers, and needs no server or screen. The
 * second test logs a user in on the test server and asks for a preview of an empty cart. It
 * expects a null order and the server's refusal shown as a toast.
 */
package com.business.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.business.entity.Order;
import com.business.entity.ShoppingCart;
import com.example.app.AppTestBase;
import com.main.activity.TestAccounts;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The voucher checkout preview that OrderOkActivity shows: one row a product line, no negative points, and null on a refusal. */
@RunWith(RobolectricTestRunner.class)
public class JsonObjectTest extends AppTestBase {

    @Test
    public void previewGivesARowPerLineWithItsShopAndNoNegativePoints() throws Exception {
        // Two shops with three product lines in all: Paws Spa holds Bath and Cut, and Vet One
        // holds Check. customer_point is deliberately negative.
        String data = "{\"format_order_total_price\":130.5,\"order_total_price\":130.5,\"customer_point\":-20,"
                + "\"point_rate\":0.01,\"currency_rate\":1.0,"
                + "\"payment_methods\":[{\"payment_code\":\"alipay\",\"name\":\"Alipay\",\"logo\":\"\"}],"
                + "\"shop_orders\":[" + shop("1", "Paws Spa", "100.00", line("11", "Bath", 2, "40.00") + "," + line("12", "Cut", 1, "20.00"))
                + "," + shop("2", "Vet One", "30.50", line("21", "Check", 1, "30.50")) + "]}";

        // upOrder flattens every shop's shop_order_products into one cart list, in shop order and
        // then line order.
        Order order = JsonObject.upOrder(new JSONObject(data));

        // The -20 points in the reply come out as 0, so a negative balance is never carried into
        // the order.
        assertEquals(0.0, order.getCustomer_point(), 0);
        assertEquals(130.5, order.getFormat_order_total_price(), 0);
        assertEquals("alipay", order.getPay_list().get(0).getPayment_code());
        assertEquals(3, order.getCart_list().size());
        // Row 1 is Paws Spa's second line (cart id 12). It carries its shop's name, and its total
        // price is the shop's format_total of 100.00, not the line's own 20.00.
        ShoppingCart second = order.getCart_list().get(1);
        assertEquals("Paws Spa", second.getName());
        assertEquals("12", second.getShop_cart_id());
        assertEquals("Cut", second.getShop_product_name());
        assertEquals("100.00", second.getTotal_price());
        // Row 2 is the only line of shop 2. Its quantity 1 and price 30.50 are read from the line,
        // not from the shop.
        ShoppingCart third = order.getCart_list().get(2);
        assertEquals("2", third.getShop_id());
        assertEquals(1, third.getQuantity());
        assertEquals("30.50", third.getShop_product_price_1());
    }

    @Test
    public void refusedPreviewGivesNoOrder() throws Exception {
        TestAccounts.loggedInUser(server);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // nothing in the cart: the server refuses ("Your cart is empty")
        assertNull(JsonObject.upOrder(screen, new JSONArray()));
        // The refusal text reaches the user as a toast, while the caller only sees null.
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds one shop object as raw JSON text. lines must already be comma-joined line objects,
     * because they are pasted between the array brackets unchanged.
     */
    private static String shop(String id, String name, String total, String lines) {
        return "{\"shop_id\":\"" + id + "\",\"shop_name\":\"" + name + "\",\"shop_category_image\":\"\",\"comment\":\"\","
                + "\"format_total\":\"" + total + "\",\"shop_order_products\":[" + lines + "]}";
    }

    /**
     * Builds one product line. quantity is written unquoted, so it parses as a JSON number, and
     * the image is a nested object with a large key.
     */
    private static String line(String cartId, String name, int quantity, String price) {
        return "{\"shop_cart_id\":\"" + cartId + "\",\"shop_product_name\":\"" + name + "\",\"shop_product_attribute_name\":\"\","
                + "\"format_price\":\"" + price + "\",\"quantity\":" + quantity + ",\"shop_product_image\":{\"large\":\"\"}}";
    }
}
