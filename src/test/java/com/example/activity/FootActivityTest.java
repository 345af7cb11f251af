/*
 * Builds a browsing history by opening three product screens as a logged-in user, then opens it
 * from the shop's My tab. Picked rows are deleted first, then all remaining rows. Each step is
 * checked twice: on the list rows, found by product name through LocalSteps, and on the server's
 * histories table through myHistory(), which keeps only the current customer's records in table
 * order.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** The products the user looked at show in the browsing history; picked ones are deleted, then "select all" clears the rest. */
@RunWith(RobolectricTestRunner.class)
public class FootActivityTest extends AppTestBase {

    /**
     * Product names shown in the rows. By the history checks, LITTER is product 3, the one left
     * after FOOD and TOY are deleted.
     */
    private static final String LITTER = "Clumping cat litter 10L", FOOD = "Beef dog food 5kg", TOY = "Cat tunnel toy";

    @Test
    public void viewedProductsAreListedAndDeleted() throws Exception {
        TestAccounts.loggedInUser(server);
        // Visiting 3, then 2, then 4 gives the history order [3, 2, 4] that the check below
        // expects.
        for (String id : new String[] {"3", "2", "4"}) {
            CommodityChildActivity product = Robolectric.buildActivity(CommodityChildActivity.class, new Intent().putExtra("id", id)).setup().get();
            settleUntil(() -> ((EditText) product.findViewById(R.id.et_num)).length() > 0, 10000); // the product came: the server noted the visit
        }
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        press(shop.findViewById(R.id.rb_shopping_my));
        settleUntil(() -> shop.findViewById(R.id.layout_foot) != null, 10000);
        OrderSteps.clearStarted();
        press(shop.findViewById(R.id.layout_foot));
        FootActivity foot = Robolectric.buildActivity(FootActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        ListView list = foot.findViewById(R.id.list);
        // Lays the list out on each pass, because the rows are looked for among laid-out views.
        settleUntil(() -> {
            layOut(foot);
            return LocalSteps.rowWith(list, LITTER) != null && LocalSteps.rowWith(list, FOOD) != null && LocalSteps.rowWith(list, TOY) != null;
        }, 10000);
        assertEquals(List.of("3", "2", "4"), myHistory());
        assertFalse("the no-data picture shows with the history", foot.findViewById(R.id.img_nodata).isShown());

        // The delete handler puts the list into picking mode; pressing rows then marks them for
        // deletion.
        press(withHandler(foot, "delete"));
        layOut(foot);
        for (String name : new String[] {FOOD, TOY}) {
            press(LocalSteps.rowWith(list, name));
        }
        press(withHandler(foot, "ok"));
        // A negative row index means the name is no longer in the list.
        settleUntil(() -> LocalSteps.rowOf(list, TOY) < 0 && LocalSteps.rowOf(list, FOOD) < 0, 10000);
        assertEquals(List.of("3"), myHistory());
        layOut(foot);
        assertTrue(LocalSteps.rowWith(list, LITTER) != null);

        // In the second round check_all marks the remaining row, so ok deletes the whole history.
        press(withHandler(foot, "delete"));
        press(foot.findViewById(R.id.check_all));
        press(withHandler(foot, "ok"));
        settleUntil(() -> myHistory().isEmpty() && LocalSteps.rowOf(list, LITTER) < 0, 10000);
        assertEquals(List.of(), myHistory());
        assertTrue(LocalSteps.rowOf(list, LITTER) < 0);
    }

    /** The product ids of the user's browsing history on the server, oldest first. */
    private static List<String> myHistory() {
        String me = MainApplication.getInstance().getCustomer_id();
        // Ids are compared through String.valueOf, since a record's values need not be strings.
        return server.records("histories").stream().filter(h -> me.equals(String.valueOf(h.get("customer_id"))))
                .map(h -> String.valueOf(h.get("product_id"))).collect(Collectors.toList());
    }
}
