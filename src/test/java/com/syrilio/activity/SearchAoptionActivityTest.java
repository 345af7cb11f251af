/*
 * Tests the adoption search screen and its filter grids. The first test finds the "Cat" entry in
 * the category grid, clicks it, runs the search, then builds the result activity from the started
 * intent and expects one cat post. The second test empties the server's sterilisation options for
 * the time of the test and opens the screen twice. It checks that the second opening lays out
 * every age filter, and it puts the server record back in finally.
 */
package com.syrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.bean.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Picking the "Cat" filter and searching lists only the cat posts. */
@RunWith(RobolectricTestRunner.class)
public class SearchAoptionActivityTest extends AppTestBase {

    @Test
    public void categoryFilterNarrowsTheResults() {
        Activity search = Robolectric.buildActivity(SearchAoptionActivity.class).setup().get();
        settleUntil(() -> tasksDone(), 10000); // the filter grids have loaded
        GridView categories = search.findViewById(R.id.grid_category);
        // cat holds the last index whose Filter name is "Cat".
        int cat = -1;
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            if (((Filter) categories.getAdapter().getItem(i)).getName().equals("Cat")) cat = i;
        }
        // The view is null and both position and id are the index.
        categories.performItemClick(null, cat, cat);
        press(search.findViewById(R.id.tv_search));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());

        // The result screen is built from the exact intent the search started, so its extras carry
        // the chosen filter.
        Activity results = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        ImageView picture = results.findViewById(R.id.image); // the "no data" picture: once it shows, it has loaded
        settleUntil(() -> tasksDone() && (!picture.isShown() || picture.getDrawable() != null), 10000);
        layOut(results);
        GridView grid = results.findViewById(R.id.gridview_adoption_list); // the results show as a grid at first
        // The adapter holds one result and one child is laid out, so the single cat post is both
        // loaded and shown.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, grid.getChildCount()); // laid out on the screen
        assertEquals("Mimi the cat", ((TextView) shown(grid.getChildAt(0)).findViewById(R.id.tv_adoption_description)).getText().toString());
    }

    @Test
    public void opensAgainWhenTheServerOffersNoSterilisationOptions() {
        // The sterilisation option record, matched by name; get() throws if the server has no such
        // record.
        Map<String, Object> sterilisation = server.records("options").stream()
                .filter(o -> "filter_sterilization_value_options".equals(o.get("name"))).findFirst().get();
        // The old values are kept so finally can put them back for later tests.
        Object values = sterilisation.get("values");
        sterilisation.put("values", List.of()); // the other five groups come and are kept, this one is empty
        try {
            // The first opening only loads and keeps the other groups; its activity is not used.
            Robolectric.buildActivity(SearchAoptionActivity.class).setup();
            settleUntil(() -> tasksDone(), 10000);
            Activity again = Robolectric.buildActivity(SearchAoptionActivity.class).setup().get(); // shows the kept groups while it asks again
            settleUntil(() -> tasksDone(), 10000);
            layOut(again);
            GridView ages = again.findViewById(R.id.grid_age);
            // Every age option the adapter holds is laid out as a child of the grid.
            assertEquals(ages.getAdapter().getCount(), ages.getChildCount());
        } finally {
            sterilisation.put("values", values);
        }
    }
}
