/*
 * Opens the shop list for all categories, changes the sort to score as the spinner does, and waits
 * for the reload. It then finds the seeded shop's row, scrolling if needed. The waits key off the
 * image_bg view and the progress dialog.
 */
package com.business.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.support.v7.widget.RecyclerView;

import com.bravimex.global2buy.R;

import com.business.BusinessTestBase;
import com.business.LocalSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop list ("all categories", as the Service tab's last cell opens it), sorted by score, comes from the server. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCategoryActivityTest extends BusinessTestBase {

    @Test
    public void listsTheShopsOfTheCategory() {
        // Id "0" with the all-categories name opens the list as the Service tab's last cell does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessCategoryActivity.class)
                .putExtra("id", "0")
                .putExtra("name", RuntimeEnvironment.getApplication().getString(R.string.Allcategory));
        BusinessCategoryActivity list = Robolectric.buildActivity(BusinessCategoryActivity.class, intent).setup().get();
        // image_bg going invisible marks that the first load is done.
        settleUntil(() -> list.findViewById(R.id.image_bg).getVisibility() == View.INVISIBLE, 10000);
        // sort by score, as the user does with the sort spinner: the list loads again in that order
        ((Spinner) list.findViewById(R.id.petshop_spinner)).setSelection(1);
        // The sort starts a second load behind the progress dialog, so the check waits for it to
        // close.
        settleUntil(() -> !list.progress.isShowing(), 10000);
        RecyclerView shops = list.findViewById(R.id.mRecyclerView);
        // The rows only exist after layout, so the screen is laid out before the search.
        layOut(list);
        // shops that other tests opened may come first: the list is scrolled down to the seeded one's row
        View clinic = LocalSteps.rowWith(shops, "City Pet Clinic");
        assertNotNull(texts(list), clinic);
        // The row must also be on screen, not only in the view tree.
        shown(clinic);
        // At least two shops, so the list is more than the one row found.
        assertTrue(shops.getAdapter().getItemCount() >= 2);
    }
}
