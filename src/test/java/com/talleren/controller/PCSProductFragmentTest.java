/*
 * Builds and starts PCSMainActivity under Robolectric, waits for its area grid to fill, then
 * checks the shown text and the intent fired by tapping the first cell.
 */
package com.talleren.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.talleren.activity.PCSMainActivity;
import com.talleren.activity.PCSProductListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The purchase-agent tab shows the areas from the server; a tap lists that area's agents. */
@RunWith(RobolectricTestRunner.class)
public class PCSProductFragmentTest extends BusinessTestBase {

    @Test
    public void showsTheAreasAndOpensOne() {
        PCSMainActivity main = Robolectric.buildActivity(PCSMainActivity.class).setup().get();
        GridView areas = main.findViewById(R.id.mGridView);
        // The grid fills after start-up, so the test polls until the adapter holds an area,
        // passing 10000 as the limit to settleUntil.
        settleUntil(() -> areas.getAdapter().getCount() > 0, 10000);
        // A GridView has child views only after layout, so without this step getChildAt(0) below
        // would give null.
        layOut(main);
        String shown = texts(main);
        assertTrue(shown, shown.contains("Japan"));
        press(areas.getChildAt(0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PCSProductListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("107", next.getStringExtra("id"));
    }
}
