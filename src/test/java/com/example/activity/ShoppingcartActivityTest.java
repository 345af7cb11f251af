/*
 * Checks the cart tab of ShoppingActivity after two products are added through the product page.
 * Pressing the first line's checkbox makes the total show that line's price in the display
 * currency.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** From the shop's cart tab: the tab lists what was added and sums the checked line. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingcartActivityTest extends AppTestBase {

    @Test
    public void cartTabListsTheLinesAndSumsTheCheckedOne() throws Exception {
        TestAccounts.loggedInUser(server);
        // Product "1" twice and product "3" once give two cart lines.
        ShopSteps.addToCart("1", 2);
        ShopSteps.addToCart("3", 1);
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        press(shop.findViewById(R.id.rb_shopping_cart));
        // The tab's list exists only after the tab is pressed, hence the null check before the
        // cast.
        settleUntil(() -> shop.findViewById(R.id.listView_cart) != null && ((ListView) shop.findViewById(R.id.listView_cart)).getCount() == 2
                && ((ImageView) shop.findViewById(R.id.img_cart_empty)).getDrawable() != null, 10000); // the lines came, the empty-cart picture loaded
        ListView lines = shop.findViewById(R.id.listView_cart);
        // Only row 0 is checked, so the total covers that line alone: 2 × 79.00 = 158.00, and
        // 158.00 × 1.08 = 170.64, shown after the about_cny prefix.
        press(shownRow(shop, lines, 0).findViewById(R.id.select_check));
        // 2 x 79.00 (special price) at the HKD rate 1.08
        assertEquals(shop.getString(R.string.about_cny) + "170.64", ((TextView) shop.findViewById(R.id.tv_cart_Allprice)).getText().toString());
    }
}
