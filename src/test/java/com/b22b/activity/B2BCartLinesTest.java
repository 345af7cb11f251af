/*
 * Drives the cart screen under Robolectric. Each test registers a fresh buyer, puts the seeded
 * product in that buyer's cart, opens the cart, and taps views with press. It then waits with
 * settleUntil until both the server's stored b2b_carts records and the row on screen reflect the
 * change before asserting. Server records are read through cartOf, which keeps only this buyer's
 * lines, so carts left by other tests do not count. row reads the first cart line, so it fits the
 * tests that hold one line or check the first.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** On the cart screen: change a line's quantity or spec, delete it, favourite its product, order it. */
@RunWith(RobolectricTestRunner.class)
public class B2BCartLinesTest extends B2BBuyerSteps {

    private static View row(B2BShoppingCarActivity cart) {
        ListView list = cart.findViewById(R.id.controller_list);
        return shownRow(cart, list, 1); // 0 is the pull-to-refresh header
    }

    /**
     * The lines come in the order server.records returns them, so get(0) and get(1) are taken to
     * be the first and second lines added.
     */
    private static List<Map<String, Object>> cartOf(String buyer) {
        List<Map<String, Object>> mine = new java.util.ArrayList<>();
        for (Map<String, Object> c : server.records("b2b_carts")) {
            if (buyer.equals(String.valueOf(c.get("customer_id")))) mine.add(c);
        }
        return mine;
    }

    @Test
    public void plusThenFinishSavesTheQuantity() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        B2BShoppingCarActivity cart = openCart();
        // The first press enters edit mode, which shows the plus and minus buttons, and the second
        // press on 534 finishes the edit.
        press(cart.findViewById(R.id.lL_editex_or_finish));
        // One plus adds one package of the seeded product, so 10 + 5 = 15.
        press(row(cart).findViewById(R.id.cart_bt_add));
        press(cart.findViewById(R.id.lL_editex_or_finish));
        // The stored quantity and the redrawn row can update at different times, so the wait
        // covers both.
        settleUntil(() -> "15".equals(String.valueOf(cartOf(buyer).get(0).get("quantity")))
                && "x15".equals(((TextView) row(cart).findViewById(R.id.number_tv1)).getText().toString()), 10000);
        assertEquals("15", String.valueOf(cartOf(buyer).get(0).get("quantity")));
        assertEquals("x15", ((TextView) row(cart).findViewById(R.id.number_tv1)).getText().toString());
    }

    @Test
    public void finishWithoutNetworkKeepsTheLineForTheNextFinish() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        B2BShoppingCarActivity cart = openCart();
        press(cart.findViewById(R.id.lL_editex_or_finish));
        press(row(cart).findViewById(R.id.cart_bt_add));
        // The returned NetworkInfo is kept so the same network can be restored on 554.
        android.net.NetworkInfo online = loseNetwork(cart);
        press(cart.findViewById(R.id.lL_editex_or_finish));
        settleUntil(() -> workersDone(B2BShoppingCarActivity.class) && tasksDone(), 10000);
        // The failed finish stored nothing, so the server still has 10, and the line must still be
        // listed for the edit to be sent again.
        assertEquals("10", String.valueOf(cartOf(buyer).get(0).get("quantity")));
        assertTrue(rowWith(cart.findViewById(R.id.controller_list), "Bulk kibble 20kg") >= 0);

        shadowOf((android.net.ConnectivityManager) cart.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
        // Enter and finish edit mode again, now online; the +5 kept from before is sent, and the
        // server reaches 15.
        press(cart.findViewById(R.id.lL_editex_or_finish));
        press(cart.findViewById(R.id.lL_editex_or_finish));
        settleUntil(() -> "15".equals(String.valueOf(cartOf(buyer).get(0).get("quantity"))), 10000);
        assertEquals("15", String.valueOf(cartOf(buyer).get(0).get("quantity")));
    }

    @Test
    public void minusStopsAtTheMinimumQuantity() throws Exception {
        String buyer = newBuyer();
        addProductToCart(); // minimum 10, packages of 5
        B2BShoppingCarActivity cart = openCart();
        press(cart.findViewById(R.id.lL_editex_or_finish));
        // One minus would take 10 down to 5, below the minimum of 10, so both the server and the
        // row must stay at 10.
        press(row(cart).findViewById(R.id.cart_bt_sub));
        press(cart.findViewById(R.id.lL_editex_or_finish));
        settleUntil(() -> workersDone(B2BShoppingCarActivity.class) && tasksDone(), 10000);
        assertEquals("10", String.valueOf(cartOf(buyer).get(0).get("quantity")));
        assertEquals("x10", ((TextView) row(cart).findViewById(R.id.number_tv1)).getText().toString());
    }

    @Test
    public void arrowPanelChangesTheSpec() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        B2BShoppingCarActivity cart = openCart();
        TextView confirm = cart.findViewById(R.id.bu_submit);
        assertFalse(confirm.isShown()); // the spec panel is closed
        press(row(cart).findViewById(R.id.open_jiantou));
        // Without a layout pass the opened panel has no size, and shownText fails on the tag.
        layOut(cart);
        // Child 0 is the Chicken spec the line already has, and child 1 is Beef, which is stored
        // as attribute id 2.
        TextView beef = (TextView) ((ViewGroup) cart.findViewById(R.id.dynamic_tag)).getChildAt(1);
        assertEquals("Beef", shownText(beef));
        press(beef);
        assertEquals("Confirm", shownText(confirm));
        press(confirm);
        settleUntil(() -> "2".equals(String.valueOf(cartOf(buyer).get(0).get("b2b_product_attribute_id")))
                && "Beef".equals(((TextView) row(cart).findViewById(R.id.attribute1)).getText().toString()), 10000);
        assertFalse(confirm.isShown());
        assertEquals("2", String.valueOf(cartOf(buyer).get(0).get("b2b_product_attribute_id")));
        assertEquals("Beef", shownText(row(cart).findViewById(R.id.attribute1)));
        // The row now shows the Beef spec's price, not the 120.00 of the Chicken line.
        assertEquals("¥ 130.0", shownText(row(cart).findViewById(R.id.attribute_price)));
    }

    @Test
    public void arrowPanelOfASecondLineKeepsItsOwnMinimum() throws Exception {
        String buyer = newBuyer();
        addProductToCart(); // minimum 10, packages of 5
        String product = addUnpackagedProductToCart();
        // Reset so that a value left by an earlier test cannot decide which minimum the panel
        // applies.
        com.b22b.Data.B2BDataHelper.getJsonInstance().setAddOrdelete(0); // no quantity typed since the app started
        B2BShoppingCarActivity cart = openCart();
        ListView list = cart.findViewById(R.id.controller_list);
        // openCart only waits for the seeded product's row, and the second line can be drawn
        // later.
        settleUntil(() -> rowWith(list, "Puppy chews") >= 0, 10000);
        press(shownRow(cart, list, rowWith(list, "Puppy chews")).findViewById(R.id.open_jiantou));
        layOut(cart);
        press(((ViewGroup) cart.findViewById(R.id.dynamic_tag)).getChildAt(0)); // Lamb, sold without packages
        press(cart.findViewById(R.id.bu_submit));
        settleUntil(() -> workersDone(B2BShoppingCarActivity.class), 10000);
        // The unpackaged line was added second; it must keep its own minimum of 3 rather than take
        // the first line's 10.
        Map<String, Object> line = cartOf(buyer).get(1);
        assertEquals(product, String.valueOf(line.get("b2b_product_id")));
        assertEquals("3", String.valueOf(line.get("quantity")));
    }

    @Test
    public void arrowPanelConfirmedWithoutATagKeepsTheQuantity() throws Exception {
        String buyer = newBuyer();
        addProductToCart(); // 10 of Chicken
        com.b22b.Data.B2BDataHelper.getJsonInstance().setAddOrdelete(0); // no quantity typed since the app started
        B2BShoppingCarActivity cart = openCart();
        press(row(cart).findViewById(R.id.open_jiantou));
        layOut(cart);
        // Confirming with no tag picked must leave the spec (Chicken, id 1) and the quantity of 10
        // as they were.
        press(cart.findViewById(R.id.bu_submit));
        settleUntil(() -> workersDone(B2BShoppingCarActivity.class), 10000);
        assertEquals("1", String.valueOf(cartOf(buyer).get(0).get("b2b_product_attribute_id")));
        assertEquals("10", String.valueOf(cartOf(buyer).get(0).get("quantity")));
    }

    @Test
    public void deleteRemovesTheCheckedLine() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        B2BShoppingCarActivity cart = openCart();
        press(cart.findViewById(R.id.lL_editex_or_finish));
        // In edit mode the line's checkbox turns the action button into Delete instead of an
        // order.
        press(row(cart).findViewById(R.id.select_check));
        View line = row(cart);
        assertEquals("Delete", ((TextView) line.findViewById(R.id.xia_dan)).getText().toString());
        press(line.findViewById(R.id.xiandan_blue));
        ListView list = cart.findViewById(R.id.controller_list);
        // A count of 1 means only the pull-to-refresh header is left.
        settleUntil(() -> list.getAdapter().getCount() == 1, 10000);
        assertTrue(cartOf(buyer).isEmpty());
        assertEquals(1, list.getAdapter().getCount()); // the header only
        assertFalse(cart.findViewById(R.id.lL_editex_or_finish).isShown()); // nothing left to edit, as on an empty cart
    }

    @Test
    public void favouriteStoresTheCheckedProduct() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        B2BShoppingCarActivity cart = openCart();
        press(cart.findViewById(R.id.lL_editex_or_finish));
        press(row(cart).findViewById(R.id.select_check));
        press(row(cart).findViewById(R.id.xiandan_letft));
        // Other tests' favourites may already be stored, so the wait also requires the newest
        // record to belong to this buyer.
        settleUntil(() -> !server.records("b2b_product_favorites").isEmpty()
                && buyer.equals(String.valueOf(server.records("b2b_product_favorites").get(server.records("b2b_product_favorites").size() - 1).get("customer_id"))), 10000);
        List<Map<String, Object>> favs = server.records("b2b_product_favorites");
        // The seeded product has id 1.
        assertEquals("1", String.valueOf(favs.get(favs.size() - 1).get("b2b_product_id")));
    }

    @Test
    public void orderWithoutNetworkClosesTheLoadingDialog() throws Exception {
        newBuyer();
        addProductToCart();
        B2BShoppingCarActivity cart = openCart();
        // Outside edit mode the tick marks the line for ordering, and xiandan_blue then places the
        // order.
        press(row(cart).findViewById(R.id.checkItemAll));
        assertTrue(((android.widget.CheckBox) row(cart).findViewById(R.id.checkItemAll)).isChecked());
        loseNetwork(cart);
        press(row(cart).findViewById(R.id.xiandan_blue));
        settleUntil(() -> workersDone(B2BShoppingCarActivity.class), 10000);
        // The loading dialog opened for the order must be dismissed once the request fails
        // offline.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void orderPlacesTheProducersLinesAndShowsThem() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        B2BShoppingCarActivity cart = openCart();
        String orderId = placeOrderFromCart(buyer);
        Map<String, Object> order = server.record("b2b_orders", orderId);
        // 10 units at 120.00 each gives 1200.00, and the ordered line must leave the cart.
        assertEquals("1200.00", String.valueOf(order.get("total_price")));
        assertTrue(cartOf(buyer).isEmpty());

        // Taken from the application's record of started activities: the confirmation screen the
        // order opened.
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(B2BMakeSureOrderActivity.class.getName(), next.getComponent().getClassName());
        B2BMakeSureOrderActivity confirm = Robolectric.buildActivity(B2BMakeSureOrderActivity.class, next).setup().get();
        // The page's texts serve as the failure message, so a missing name shows what the screen
        // did display.
        assertTrue(texts(confirm), texts(confirm).contains("Bulk kibble 20kg"));
        assertTrue(texts(confirm), texts(confirm).contains("Delta Pet Foods"));
    }
}
