/*
 * Checks that a shop saved as a favourite appears in the favourites list opened from the My tab.
 * It also checks that the shop drops out once the category filter is set to Grooming. The
 * favourite is added by calling addFavorite directly for shop "2" before the screen opens, so the
 * first load already includes it.
 */
package com.business.activity;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.business.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My favourite shops, opened from the My tab, show a shop saved with the heart; the category filter leaves out the other categories. */
@RunWith(RobolectricTestRunner.class)
public class ShopFavorityActivityTest extends BusinessTestBase {

    @Test
    public void listsMyFavouriteShops() {
        loginMerchant();
        // the heart's call on the shop page
        JsonObject.addFavorite(Robolectric.buildActivity(Activity.class).setup().get(), "2");
        ShopFavorityActivity favourites = MyTab.tapRow(1, ShopFavorityActivity.class);
        MyTab.shownRow(favourites, "City Pet Clinic");
        press(favourites.findViewById(R.id.btn_text));
        LocalSteps.pick("Grooming");
        View image = favourites.findViewById(me.shihao.library.R.id.image);
        // The library's image view turning visible is taken as the sign that the filtered load has
        // finished. Only then is the list laid out and searched, so a missing row does not just
        // mean an unfinished load.
        settleUntil(() -> image.getVisibility() == View.VISIBLE, 10000);
        layOut(favourites);
        // The whole decor view is searched, so the assertion passes only if no row anywhere on the
        // screen still shows the shop.
        assertNull(texts(favourites), MyTab.rowWith(favourites.getWindow().getDecorView(), "City Pet Clinic"));
    }
}
