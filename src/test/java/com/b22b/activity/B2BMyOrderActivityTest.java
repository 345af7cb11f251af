/*
 * Checks the customerAllOrder list of B2BMyOrderActivity for a buyer from newBuyer, first with no
 * orders and then after addProductToCart and placeOrderFromCart put one on the server. allOrders
 * builds a fresh screen each time. The card helper walks the B2BAllFragment's RecyclerView until a
 * bound row shows the product name. The found card's text views are compared with the expected
 * values, and the server record for the returned order id is checked as well.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.b22b.fragment.B2BAllFragment;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** "all orders" shows a new buyer the empty picture, then the order placed from the cart as the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class B2BMyOrderActivityTest extends B2BBuyerSteps {

    /**
     * Every build carries the same customerAllOrder extra, so both screens in the test open in the
     * same mode.
     */
    private static B2BMyOrderActivity allOrders() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BMyOrderActivity.class).putExtra("customerAllOrder", "customerAllOrder");
        return Robolectric.buildActivity(B2BMyOrderActivity.class, intent).setup().get();
    }

    /** The order card the list lays out on the screen for the order's product, once scrolled to; null while none shows. */
    private static View card(Activity orders, String product) {
        for (Fragment f : ((B2BMyOrderActivity) orders).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof B2BAllFragment) || f.getView() == null) continue;
            RecyclerView rv = f.getView().findViewById(R.id.mRecyclerView);
            // The adapter is re-read on each pass because it can still be null while the fragment
            // loads; in that case the loop ends and card returns null.
            for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
                // A RecyclerView only has holders for laid-out positions, so each position is
                // scrolled to and laid out before findViewHolderForAdapterPosition is asked.
                // Without this, rows past the first screen would come back null.
                rv.scrollToPosition(i);
                layOut(orders);
                RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
                TextView name = holder == null ? null : holder.itemView.findViewById(R.id.item_products_name);
                if (name != null && product.equals(name.getText().toString())) return holder.itemView;
            }
        }
        return null;
    }

    @Test
    public void allOrdersShowsTheEmptyPictureThenThePlacedOrder() throws Exception {
        String buyer = newBuyer();
        Activity none = allOrders();
        // the list's load ends by hiding the list for the empty picture
        settleUntil(() -> none.findViewById(R.id.show_view) != null && none.findViewById(R.id.show_view).getVisibility() == View.GONE, 10000);
        // This is checked only after show_view is gone, so the empty picture is judged on the
        // finished load rather than the initial layout.
        assertEquals(View.VISIBLE, none.findViewById(R.id.show_null).getVisibility());

        addProductToCart();
        String order = placeOrderFromCart(buyer);
        // A new screen is built here because the first one loaded before the order existed.
        Activity orders = allOrders();
        settleUntil(() -> card(orders, "Bulk kibble 20kg") != null, 10000);
        View card = card(orders, "Bulk kibble 20kg");
        assertEquals("Delta Pet Foods", ((TextView) card.findViewById(R.id.item_company_name)).getText().toString());
        assertEquals("Awaiting deposit", ((TextView) card.findViewById(R.id.item_wait_pay)).getText().toString());
        assertEquals("x10", ((TextView) card.findViewById(R.id.item_single_products_quantity)).getText().toString());
        // The card shows x10 units at 120 each, giving ¥1200.0 with one decimal; the stored
        // total_price below keeps two decimals as "1200.00".
        assertEquals("¥1200.0", ((TextView) card.findViewById(R.id.item_all_total_pice)).getText().toString());
        Map<String, Object> stored = server.record("b2b_orders", order);
        // Stored values go through String.valueOf, so numbers and strings in the record map are
        // compared as text either way.
        assertEquals(buyer, String.valueOf(stored.get("customer_id")));
        assertEquals("1", String.valueOf(stored.get("status_id")));
        assertEquals("1200.00", String.valueOf(stored.get("total_price")));
    }
}
