/*
 * Tests NewCartActivity for a logged-in user. Lines are added through ShopSteps, and the tests
 * check the quantities shown, the total of the checked lines, plus and minus in edit mode, and
 * deletion of a checked line. One test opens the cart logged out and expects the empty-cart
 * picture. The fields cart and lines are set either by openCartWithTwoLines or by the test itself.
 * The helpers checkLine and total read those fields, so they must run after the cart is open. The
 * delete test reads server records back to see which line is left.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The cart lists what was added, sums the checked lines, and removes lines. */
@RunWith(RobolectricTestRunner.class)
public class NewCartActivityTest extends AppTestBase {

    private NewCartActivity cart;
    private ListView lines;

    /**
     * Adds two of product 1 and one of product 3, opens the cart, and waits for both lines. layOut
     * follows because list rows become children only after a layout pass, and checkLine reads them
     * with getChildAt.
     */
    private void openCartWithTwoLines() throws Exception {
        TestAccounts.loggedInUser(server);
        ShopSteps.addToCart("1", 2);
        ShopSteps.addToCart("3", 1);
        cart = Robolectric.buildActivity(NewCartActivity.class).setup().get();
        settleUntil(() -> ((ListView) cart.findViewById(R.id.listView_cart)).getAdapter().getCount() == 2, 10000);
        lines = cart.findViewById(R.id.listView_cart);
        assertEquals(2, lines.getAdapter().getCount());
        layOut(cart);
        assertFalse("the empty-cart picture shows with lines in the cart", cart.findViewById(R.id.img_cart_empty).isShown());
    }

    /**
     * The position is a child index, which matches the adapter position only while the list starts
     * at its first row.
     */
    private void checkLine(int position) {
        press(lines.getChildAt(position).findViewById(R.id.select_check));
    }

    private String total() {
        return ((TextView) cart.findViewById(R.id.tv_cart_Allprice)).getText().toString();
    }

    @Test
    public void totalSumsTheCheckedLines() throws Exception {
        openCartWithTwoLines();
        String cny = cart.getString(R.string.about_cny);
        assertTrue(texts(cart), texts(cart).contains("Quantity : 2") && texts(cart).contains("Quantity : 1"));

        checkLine(0);
        // 2 x 79.00 (special price) at the HKD rate 1.08
        assertEquals(cny + "170.64", total());
        // check_buy checks every line. The second line adds 45.00 × 1.08 = 48.60, and 170.64 +
        // 48.60 gives 219.24.
        press(cart.findViewById(R.id.check_buy));
        // plus 1 x 45.00 at 1.08
        assertEquals(cny + "219.24", total());
        // A second press unchecks all lines. The total then reads "0.00" with no currency prefix,
        // unlike the checked totals.
        press(cart.findViewById(R.id.check_buy));
        assertEquals("0.00", total());
    }

    @Test
    public void plusAndMinusStepByOneOnALineWithoutAPackageSize() throws Exception {
        TestAccounts.loggedInUser(server);
        ShopSteps.addToCart("1", 2);
        Map<String, Object> product = server.record("products", "1");
        product.put("package_quantity", "0"); // the cart reply then has no package_quantity
        try {
            cart = Robolectric.buildActivity(NewCartActivity.class).setup().get();
            lines = cart.findViewById(R.id.listView_cart);
            settleUntil(() -> lines.getAdapter().getCount() == 1, 10000);
            // Plus and minus are pressed only in edit mode.
            press(cart.findViewById(R.id.edit_text));

            // Starting from 2, plus gives 3 and minus returns to 2. The row is fetched again
            // through shownRow before each check rather than kept as a view.
            press(shownRow(cart, lines, 0).findViewById(R.id.cart_bt_add));
            assertEquals("3", ((TextView) shownRow(cart, lines, 0).findViewById(R.id.cart_et_num)).getText().toString());
            press(shownRow(cart, lines, 0).findViewById(R.id.cart_bt_sub));
            assertEquals("2", ((TextView) shownRow(cart, lines, 0).findViewById(R.id.cart_et_num)).getText().toString());
        } finally {
            product.put("package_quantity", "1"); // the server stand-in is shared by the later tests
        }
    }

    @Test
    public void aLoggedOutBuyerSeesTheEmptyCartOnceItLoaded() {
        // No login here. The poll expects the screen to have shown a dialog by the end of setup,
        // because it calls isShowing on the latest dialog.
        cart = Robolectric.buildActivity(NewCartActivity.class).setup().get();
        settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertFalse("the loading dialog stays up", ShadowDialog.getLatestDialog().isShowing());
        // The screen is laid out as its next frame would be before the empty-cart picture is
        // checked.
        layOut(cart);
        assertTrue(cart.findViewById(R.id.img_cart_empty).isShown());
    }

    @Test
    public void deleteRemovesOnlyTheCheckedLine() throws Exception {
        openCartWithTwoLines();
        String customer = MainApplication.getInstance().getCustomer_id();

        // Checks the second line, product 3, before edit mode is entered. The check must survive
        // the switch into edit mode for the delete to take that line.
        checkLine(1);
        assertFalse(cart.findViewById(R.id.tv_cart_delete).isShown()); // "Delete" only in edit mode
        press(cart.findViewById(R.id.edit_text));
        // In edit mode the buy button is hidden while delete shows.
        assertFalse(cart.findViewById(R.id.tv_cart_buy).isShown());
        press(cart.findViewById(R.id.tv_cart_delete));
        settleUntil(() -> lines.getAdapter().getCount() == 1, 10000); // the cart is loaded again after the delete

        // Collects the product ids of this customer's remaining cart records. Only "1" may be
        // left, which proves the unchecked line stayed on the server.
        List<Object> left = new ArrayList<>();
        for (Map<String, Object> c : server.records("cart")) {
            if (customer.equals(c.get("owner"))) {
                left.add(c.get("product_id"));
            }
        }
        assertEquals(List.of("1"), left);
        assertEquals(1, lines.getAdapter().getCount());
    }
}
