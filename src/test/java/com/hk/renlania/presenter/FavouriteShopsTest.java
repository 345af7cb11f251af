/*
 * Checks removing a favourite shop from end to end. Customer 100 favourites shop 1 on the server,
 * and the test logs in and opens BusinessActivity so the shop categories get cached in
 * Preferences. It then opens ShopFavorityActivity, finds the shop's row, and presses its store
 * button. Finally it waits for the row to vanish and checks that no shop_favorites record keyed
 * 100:1 remains.
 */
package com.hk.renlania.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.business.activity.BusinessActivity;
import com.business.activity.ShopFavorityActivity;
import com.hk.renlania.Preferences;
import com.hk.renlania.SocialLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Removing one of my favourite shops (MyShopFavorityPresenterImp): its row goes, and the server no longer holds it. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteShopsTest extends SocialLogin {

    @Test
    public void removesAFavouriteShop() throws Exception {
        postAsCustomer100("api/rest/shop/1/favorite", "{}"); // the heart, tapped on another phone
        login();
        // reached from the shop module's My tab, which caches the shop categories the filter lists
        Robolectric.buildActivity(BusinessActivity.class).setup();
        // The favourites screen is built only after the categories are cached, since its filter
        // reads them.
        settleUntil(() -> Preferences.getInstance().shopCategory().getShop_categories() != null, 10000);
        ShopFavorityActivity favourites = Robolectric.buildActivity(ShopFavorityActivity.class).setup().get();
        settleUntil(() -> texts(favourites).contains("Clean Paws Grooming"), 10000);

        RecyclerView list = favourites.findViewById(R.id.mRecyclerView);
        // Lays out the activity so the RecyclerView has child rows to search.
        layOut(favourites);
        View row = LocalSteps.rowWith(list, "Clean Paws Grooming"); // other favourites may come first: scrolled to
        assertTrue(texts(favourites), row != null);
        press(row.findViewById(R.id.store_button));
        settleUntil(() -> !texts(favourites).contains("Clean Paws Grooming"), 10000);

        assertFalse(texts(favourites), texts(favourites).contains("Clean Paws Grooming"));
        // A favourite's key joins the customer id and the shop id with a colon, here 100 and 1.
        assertNull(server.records("shop_favorites").stream().filter(f -> "100:1".equals(f.get("key"))).findFirst().orElse(null));
    }
}
