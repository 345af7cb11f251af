/*
 * Builds a browsing history by opening two shop pages as a buyer. It then opens the history from
 * row 2 of the My tab and checks both order and navigation. The shop visited last must sit at a
 * lower adapter position than the one visited first, and pressing its row must start
 * BusinessInfoActivity with shop_id 1.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shops a buyer looked at are listed in the browsing history (from the My tab), newest first; a row opens the shop again. */
@RunWith(RobolectricTestRunner.class)
public class MyFootprintsActivityTest extends BusinessTestBase {

    /**
     * Waits for the shop's name so that each page finishes loading before the next visit starts,
     * which keeps the two visits in a fixed order. Any id other than "1" is expected to show the
     * second shop's name.
     */
    private static void visit(String shopId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessInfoActivity.class).putExtra("shop_id", shopId);
        BusinessInfoActivity page = Robolectric.buildActivity(BusinessInfoActivity.class, intent).setup().get();
        settleUntil(() -> texts(page).contains(shopId.equals("1") ? "Clean Paws Grooming" : "City Pet Clinic"), 10000);
    }

    @Test
    public void listsVisitedShops() {
        registerBuyer();
        // Shop 2 is visited first and shop 1 second, so shop 1 is the newest entry.
        visit("2");
        visit("1");
        MyFootprintsActivity history = MyTab.tapRow(2, MyFootprintsActivity.class);
        RecyclerView list = history.findViewById(R.id.mRecyclerView);
        View newest = MyTab.shownRow(history, "Clean Paws Grooming");
        // The position is taken before scrolling, since the row view may be recycled once the list
        // moves.
        int newestAt = list.getChildAdapterPosition(newest);
        // shownRow only accepts rows that are on screen, so the list is scrolled to its end to
        // bring the older shop into view before its position is compared.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the user scrolls down the list
        assertTrue(list.getChildAdapterPosition(MyTab.shownRow(history, "City Pet Clinic")) > newestAt);
        // Scrolls back so that the newest row is visible again and can be pressed.
        list.scrollToPosition(0);
        press(MyTab.shownRow(history, "Clean Paws Grooming"));
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(BusinessInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shop_id"));
    }
}
