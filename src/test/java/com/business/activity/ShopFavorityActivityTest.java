package com.business.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.business.BusinessTestBase;
import com.business.json.JsonObject;
import com.hk.renlania.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 19: my favourite shops list shows a shop saved with the heart. */
@RunWith(RobolectricTestRunner.class)
public class ShopFavorityActivityTest extends BusinessTestBase {

    @Test
    public void listsMyFavouriteShops() {
        loginMerchant();
        // the heart's call on the shop page
        JsonObject.addFavorite(Robolectric.buildActivity(Activity.class).setup().get(), "2");
        // reached from the shop module's My tab, which caches the shop categories the filter lists
        Robolectric.buildActivity(BusinessActivity.class).setup();
        settleUntil(() -> Preferences.getInstance().shopCategory().getShop_categories() != null, 10000);
        Activity favourites = Robolectric.buildActivity(ShopFavorityActivity.class).setup().get();
        settleUntil(() -> {
            layOut(favourites);
            return texts(favourites).contains("City Pet Clinic");
        }, 10000);
        layOut(favourites);
        String shown = texts(favourites);
        assertTrue(shown, shown.contains("City Pet Clinic"));
    }
}
