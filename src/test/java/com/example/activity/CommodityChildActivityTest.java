/*
 * Tests the product screen CommodityChildActivity against the shared test server. Each test opens
 * a product by id, waits for the quantity field to fill, and then either reads the shown text or
 * presses controls and polls the server's cart or wishlist records. Cart and wishlist records are
 * keyed as customer id, a colon and the product id, and the helpers cartLine and wish search by
 * that key. Tests that change a product record restore it in a finally block, because the server
 * and its records outlive each test. The quantity test also opens NewCartActivity, to check that a
 * change made in the cart's edit mode reaches the server.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** 34 and 35 on the product page: details, price comparison, add to cart (by the package), favourite and unfavourite. */
@RunWith(RobolectricTestRunner.class)
public class CommodityChildActivityTest extends AppTestBase {

    /**
     * Starts the screen with the product id and a "uname" extra. The wait matters: until et_num
     * holds text, the product reply has not been applied, and any text read would be the empty
     * layout.
     */
    private static CommodityChildActivity open(String productId) {
        CommodityChildActivity screen = Robolectric.buildActivity(CommodityChildActivity.class,
                new Intent().putExtra("id", productId).putExtra("uname", "Cat")).setup().get();
        settleUntil(() -> ((EditText) screen.findViewById(R.id.et_num)).length() > 0, 10000); // the product came
        return screen;
    }

    @Test
    public void showsTheProductFromTheServer() {
        CommodityChildActivity screen = open("3");
        String shown = texts(screen);
        assertTrue(shown, shown.contains("Clumping cat litter 10L"));
        assertTrue(shown, shown.contains("Purr Co"));
        // texts() ends every TextView with " | ", so the bars around the price require it to be a
        // whole TextView rather than part of a longer text.
        assertTrue(shown, shown.contains("| HKD$45.00 | "));
        // the stock the server holds now (other tests may have bought some)
        assertTrue(shown, shown.contains("| " + screen.getString(R.string.tv_quantity) + server.record("products", "3").get("quantity") + " | "));
    }

    @Test
    public void addToCartPutsTheChosenQuantityInTheUsersCart() throws Exception {
        // The customer id is read after login and used to build the cart key. For example,
        // customer "7" and product "4" give "7:4".
        TestAccounts.loggedInUser(server);
        String customer = MainApplication.getInstance().getCustomer_id();
        CommodityChildActivity screen = open("4");
        // buy_now comes first because press throws for a view that is not shown, and et_num and
        // tv_ok are used only after it.
        press(screen.findViewById(R.id.buy_now));
        ((EditText) screen.findViewById(R.id.et_num)).setText("3");
        press(screen.findViewById(R.id.tv_ok));
        // The poll waits only for the line to exist. Its quantity is checked below, once the loop
        // has found the record.
        settleUntil(() -> server.records("cart").stream().anyMatch(c -> (customer + ":4").equals(c.get("key"))), 10000);

        // The loop keeps the last record with the key, so if the key appeared twice, the later
        // record would be the one checked.
        Map<String, Object> line = null;
        for (Map<String, Object> c : server.records("cart")) {
            if ((customer + ":4").equals(c.get("key"))) {
                line = c;
            }
        }
        assertNotNull(line);
        // String.valueOf lets the check pass whether the server stores the quantity as a number or
        // as a string.
        assertEquals("3", String.valueOf(line.get("quantity")));
    }

    @Test
    public void favouriteThenUnfavourite() throws Exception {
        TestAccounts.loggedInUser(server);
        String key = MainApplication.getInstance().getCustomer_id() + ":2";
        CommodityChildActivity screen = open("2");
        press(screen.findViewById(R.id.commodity_layout_wsc));
        // Both conditions are needed, because the next press requires commodity_layout_ysc to be
        // visible, and press throws otherwise.
        settleUntil(() -> wish(key) != null && screen.findViewById(R.id.commodity_layout_ysc).getVisibility() == View.VISIBLE, 10000);
        assertNotNull(wish(key));

        press(screen.findViewById(R.id.commodity_layout_ysc));
        // wish returns null once no wishlist record carries the key, so this waits for the record
        // to be removed.
        settleUntil(() -> wish(key) == null, 10000);
        assertNull(wish(key));
    }

    @Test
    public void plusAndMinusStepByThePackage() throws Exception {
        TestAccounts.loggedInUser(server);
        String customer = MainApplication.getInstance().getCustomer_id();
        CommodityChildActivity screen = open("4");
        EditText num = screen.findViewById(R.id.et_num);
        // Traced here: the field starts at "1", two img_add presses give "3", and one img_sub
        // gives "2", so each press moves by one for product 4.
        assertEquals("1", num.getText().toString());
        press(screen.findViewById(R.id.buy_now));
        press(screen.findViewById(R.id.img_add));
        press(screen.findViewById(R.id.img_add));
        assertEquals("3", num.getText().toString());
        press(screen.findViewById(R.id.img_sub));
        assertEquals("2", num.getText().toString());
        // Confirms quantity 2, then waits until the cart record for the customer and product 4
        // exists.
        press(screen.findViewById(R.id.tv_ok));
        settleUntil(() -> server.records("cart").stream().anyMatch(c -> (customer + ":4").equals(c.get("key"))), 10000);

        // A new cart screen is built and polled until its adapter holds exactly one line, because
        // shownRow and the add button need that row laid out.
        NewCartActivity cart = Robolectric.buildActivity(NewCartActivity.class).setup().get();
        ListView lines = cart.findViewById(R.id.listView_cart);
        settleUntil(() -> lines.getAdapter().getCount() == 1, 10000);
        // edit_text switches the cart into edit mode; cart_bt_add is pressed only after that. One
        // press on row 0 takes the line from 2 to 3, which is the value polled below.
        press(cart.findViewById(R.id.edit_text));
        press(shownRow(cart, lines, 0).findViewById(R.id.cart_bt_add));
        press(cart.findViewById(R.id.edit_text)); // done: the quantities go to the server
        settleUntil(() -> "3".equals(String.valueOf(cartLine(customer + ":4").get("quantity"))), 10000);
        assertEquals("3", String.valueOf(cartLine(customer + ":4").get("quantity")));
    }

    @Test
    public void plusStepsByOneForAProductWithoutAPackageSize() throws Exception {
        Map<String, Object> product = server.record("products", "4");
        product.remove("package_quantity"); // the product reply then has no package_quantity
        try {
            // The product here lacks package_quantity, and the plus button still moves the field
            // by one, from 1 to 2.
            CommodityChildActivity screen = open("4");
            press(screen.findViewById(R.id.buy_now));
            press(screen.findViewById(R.id.img_add));
            assertEquals("2", ((EditText) screen.findViewById(R.id.et_num)).getText().toString());
        } finally {
            product.put("package_quantity", "1"); // the server stand-in is shared by the later tests
        }
    }

    @Test
    public void comparePricesListOtherShops() {
        CommodityChildActivity screen = open("1");
        String shown = texts(screen);
        // Product 1's comparison shops appear as one TextView. The test checks both shop names and
        // prices in that single text.
        assertTrue(shown, shown.contains("Paw Mart:HK$85.00 | Pet Depot:HK$92.00 |"));
        // The compare button has no id, so it is found among the siblings of web_txt_1 by its
        // label, and every matching button is pressed.
        ViewGroup root = (ViewGroup) screen.findViewById(R.id.web_txt_1).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button && "Compare prices".contentEquals(((Button) root.getChildAt(i)).getText())) {
                press(root.getChildAt(i));
            }
        }
        // Robolectric records the started intent but does not launch the screen, so the test
        // builds StoreDetailListActivity from that intent itself.
        StoreDetailListActivity compare = Robolectric.buildActivity(StoreDetailListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView shops = compare.findViewById(R.id.listView);
        assertEquals(2, shops.getAdapter().getCount());
        // shownRow selects and lays out the second row. Pressing it must start a screen whose
        // "url" extra is that shop's product address.
        View second = shownRow(compare, shops, 1);
        assertTrue(CommodityActivityTest.rowText(second), CommodityActivityTest.rowText(second).contains("Pet Depot | HK$92.00 |"));
        press(second);
        assertEquals("https://petdepot.example/dog-food", shadowOf(compare).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Returns the first cart record with the key, or an empty immutable map. While the poll waits,
     * get("quantity") then gives null, which String.valueOf turns into "null", instead of
     * throwing.
     */
    private static Map<String, Object> cartLine(String key) {
        return server.records("cart").stream().filter(c -> key.equals(c.get("key"))).findFirst().orElse(Map.of());
    }

    /**
     * Does a linear scan of the wishlist records and returns the first with the key, or null when
     * there is none.
     */
    private static Map<String, Object> wish(String key) {
        for (Map<String, Object> w : server.records("wishlist")) {
            if (key.equals(w.get("key"))) {
                return w;
            }
        }
        return null;
    }
}
