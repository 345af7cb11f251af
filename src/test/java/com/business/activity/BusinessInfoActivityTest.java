/*
 * Opens a shop page with the shop_id extra and waits until the shop has loaded; the three tests
 * then check the text, the favourite heart and the reviews tab. The favourite is checked in the
 * stub server's records, matched on both shop and customer, and the review is made by another
 * test's helper before the page opens.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.example.app.MainApplication;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** A shop's page with its services; the heart saves the shop in the favourites. */
@RunWith(RobolectricTestRunner.class)
public class BusinessInfoActivityTest extends BusinessTestBase {

    /**
     * Returns only once getBuss is set, meaning the shop reply has been handled.
     */
    private static Activity open(String shopId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessInfoActivity.class).putExtra("shop_id", shopId);
        BusinessInfoActivity page = Robolectric.buildActivity(BusinessInfoActivity.class, intent).setup().get();
        settleUntil(() -> page.getBuss() != null, 10000);
        return page;
    }

    @Test
    public void showsTheShopAndItsServices() {
        // Shop "2" and its Vaccination service, read from the page's text.
        String shown = texts(open("2"));
        assertTrue(shown, shown.contains("City Pet Clinic"));
        assertTrue(shown, shown.contains("Vaccination"));
    }

    @Test
    public void heartAddsTheShopToTheFavourites() throws Exception {
        TestAccounts.loggedInUser(server); // a new account: no shop is its favourite yet
        // The id of the account just logged in, used to pick that account's favourite from the
        // others.
        String me = MainApplication.getInstance().getCustomer_id();
        Activity page = open("2");
        press(page.findViewById(R.id.biz_img_favorite));
        // Ids are compared as strings, since the records may hold them as numbers.
        settleUntil(() -> server.records("shop_favorites").stream().anyMatch(f -> "2".equals(String.valueOf(f.get("shop_id")))
                && me.equals(String.valueOf(f.get("customer_id")))), 10000);
        List<Map<String, Object>> favs = server.records("shop_favorites");
        // The records go in the failure message, so a failure shows what is stored.
        assertTrue(favs.toString(), favs.stream().anyMatch(f -> "2".equals(String.valueOf(f.get("shop_id")))
                && me.equals(String.valueOf(f.get("customer_id")))));
    }

    @Test
    public void reviewsTabShowsACustomersReview() throws Exception {
        // A review of the bath service is stored first, so the reviews tab has one to show.
        ServiceDetailActivityTest.rateTheBath("Gentle with my old dog");
        Activity page = open("1");
        press(page.findViewById(R.id.biz_tab_comment));
        settleUntil(() -> {
            layOut(page);
            // The reviews come in after the tab press, so each poll lays out and searches the list
            // again.
            return LocalSteps.rowWith(page.findViewById(R.id.layout_listview), "Gentle with my old dog") != null;
        }, 10000);
        shown(LocalSteps.rowWith(page.findViewById(R.id.layout_listview), "Gentle with my old dog"));
    }
}
