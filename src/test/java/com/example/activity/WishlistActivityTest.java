package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 36: the wishlist shows the products the user favourited. */
@RunWith(RobolectricTestRunner.class)
public class WishlistActivityTest extends AppTestBase {

    @Test
    public void listsTheFavouritedProduct() throws Exception {
        TestAccounts.loggedInUser(server);
        CommodityChildActivity product = Robolectric.buildActivity(CommodityChildActivity.class,
                new Intent().putExtra("id", "4")).setup().get();
        settle(1000);
        product.findViewById(R.id.commodity_layout_wsc).performClick();
        settle(600);

        WishlistActivity wishes = Robolectric.buildActivity(WishlistActivity.class).setup().get();
        settle(1000);
        ListView list = wishes.findViewById(R.id.listview_wish);
        assertEquals(1, list.getAdapter().getCount());
        String row = CommodityActivityTest.rowText(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("Cat tunnel toy") && row.contains("32.50"));
    }
}
