/*
 * Checks the Service tab of BusinessActivity without sign-in. The shop categories Grooming and Pet
 * hospital must arrive from the server and fill the grid. Clicking the first grid cell must start
 * BusinessCategoryActivity with that category's id.
 */
package com.business.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.activity.BusinessActivity;
import com.business.activity.BusinessCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Service tab shows the shop categories from the server; a tap opens that category's shops. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFramentTest extends BusinessTestBase {

    @Test
    public void categoriesShowAndOpenTheShopList() {
        Activity home = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        // The grid fills only after the categories are fetched, so the test waits for both names
        // before clicking.
        settleUntil(() -> texts(home).contains("Grooming") && texts(home).contains("Pet hospital"), 10000);
        String shown = texts(home);
        assertTrue(shown, shown.contains("Grooming") && shown.contains("Pet hospital"));
        GridView grid = home.findViewById(R.id.noScrollGridView_business);
        // The first cell, at position 0, must carry the id "1" in the started Intent.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BusinessCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }
}
