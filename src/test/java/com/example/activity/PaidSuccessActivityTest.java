/*
 * Robolectric test of PaidSuccessActivity. With one product in a logged-in user's cart, the screen
 * is opened with no extras, its cart list fills asynchronously with exactly that product, and
 * pressing the split line starts NewCartActivity.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** After a payment the screen lists what is left in the cart, and "Back to cart" opens the cart. */
@RunWith(RobolectricTestRunner.class)
public class PaidSuccessActivityTest extends AppTestBase {

    @Test
    public void theRestOfTheCartShowsAndBackToCartOpensIt() throws Exception {
        TestAccounts.loggedInUser(server);
        ShopSteps.addToCart("1", 1);

        PaidSuccessActivity paid = Robolectric.buildActivity(PaidSuccessActivity.class).setup().get();
        ListView rest = paid.findViewById(R.id.listView_cart);
        // The adapter is set only once the cart has loaded, so it is null-checked before its count
        // is read; exactly one entry is expected because one product was added.
        settleUntil(() -> rest.getAdapter() != null && rest.getAdapter().getCount() == 1, 10000);

        String line = CommodityActivityTest.rowText(shownRow(paid, rest, 0));
        assertTrue(line, line.contains("Chicken dog food 2kg"));
        // getNextStartedActivity below returns the intent that this press started.
        press(paid.findViewById(R.id.rl_split_line));
        assertEquals(NewCartActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
    }
}
