/*
 * Opens the lists tab of RenlaNiaActivity, switches to its "Grooming" page and waits for the
 * nearby clinic to appear. It then finds the shop RecyclerView inside EventPage's child fragments.
 * Pressing the first row's button must start BusinessInfoActivity with that shop's id. The base
 * class SocialLogin provides login and the view helpers.
 */
package com.hk.renlania.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.moments.MomentsUser;
import com.business.activity.BusinessInfoActivity;
import com.hk.renlania.SocialLogin;
import com.hk.renlania.activity.RenlaNiaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browse the nearby shop list of the pet circle: the shops around me are listed, a row opens the shop page. */
@RunWith(RobolectricTestRunner.class)
public class List_BeautyFragmentTest extends SocialLogin {

    @Test
    public void listsNearbyShopsAndOpensOne() {
        login();
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        press(circle.findViewById(R.id.bottom_menu_3));
        settle(300);
        press(MomentsUser.textView(circle, "Grooming")); // the fourth tab: the pages slide to it
        settleUntil(() -> texts(circle).contains("City Pet Clinic"), 10000);
        // nextFrame lets the RecyclerView lay out its rows. Without it, getChildAt(0) below could
        // return null.
        nextFrame(circle);
        RecyclerView shops = null;
        for (Fragment page : circle.getSupportFragmentManager().getFragments())
            if (page instanceof EventPage) // the lists tab keeps its pages in its own fragment manager
                for (Fragment f : page.getChildFragmentManager().getFragments())
                    if (f instanceof List_BeautyFragment) shops = f.getView().findViewById(R.id.mRecyclerView);
        assertTrue(texts(circle), texts(circle).contains("City Pet Clinic"));

        // The first attached child is taken to be the nearest shop, so its name must be the
        // clinic.
        View row = shops.getChildAt(0);
        assertEquals("City Pet Clinic", ((TextView) row.findViewById(R.id.shop_name)).getText().toString());
        press(row.findViewById(R.id.layout_btn));

        Intent next = shadowOf(circle).getNextStartedActivity();
        assertEquals(BusinessInfoActivity.class.getName(), next.getComponent().getClassName());
        // The shop_id extra is compared as a string because its stored type may be a number or a
        // string.
        assertEquals("2", String.valueOf(next.getExtras().get("shop_id")));
    }
}
