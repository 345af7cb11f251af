/*
 * Favourites product "4" from its product page, waits until the server has a wishlist record for
 * the user, then checks the only wishlist row. The row must show the product's name and price.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wishlist shows the products the user favourited. */
@RunWith(RobolectricTestRunner.class)
public class WishlistActivityTest extends AppTestBase {

    @Test
    public void listsTheFavouritedProduct() throws Exception {
        TestAccounts.loggedInUser(server);
        CommodityChildActivity product = Robolectric.buildActivity(CommodityChildActivity.class,
                new Intent().putExtra("id", "4")).setup().get();
        // The favourite control is pressed only after the product has loaded.
        settleUntil(() -> texts(product).contains("Cat tunnel toy"), 10000);
        press(product.findViewById(R.id.commodity_layout_wsc));
        String me = MainApplication.getInstance().getCustomer_id();
        // String.valueOf lets the customer id match whether the server stores it as a number or as
        // a string.
        settleUntil(() -> server.records("wishlist").stream().anyMatch(w -> me.equals(String.valueOf(w.get("customer_id")))), 10000);

        WishlistActivity wishes = Robolectric.buildActivity(WishlistActivity.class).setup().get();
        ListView list = wishes.findViewById(R.id.listview_wish);
        // The adapter can be null until the wishlist has loaded, so that is checked first.
        settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        assertEquals(1, list.getAdapter().getCount());
        String row = CommodityActivityTest.rowText(shown(shownRow(wishes, list, 0)));
        assertTrue(row, row.contains("Cat tunnel toy") && row.contains("32.50"));
    }
}
