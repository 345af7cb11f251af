package com.syrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.bean.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Adoption job 25: picking the "Cat" filter and searching lists only the cat posts. */
@RunWith(RobolectricTestRunner.class)
public class SearchAoptionActivityTest extends AppTestBase {

    @Test
    public void categoryFilterNarrowsTheResults() {
        Activity search = Robolectric.buildActivity(SearchAoptionActivity.class).setup().get();
        settleUntil(() -> tasksDone(), 10000); // the filter grids have loaded
        GridView categories = search.findViewById(R.id.grid_category);
        int cat = -1;
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            if (((Filter) categories.getAdapter().getItem(i)).getName().equals("Cat")) cat = i;
        }
        categories.performItemClick(null, cat, cat);
        press(search.findViewById(R.id.tv_search));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());

        Activity results = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        settleUntil(() -> tasksDone(), 10000);
        ListView list = results.findViewById(R.id.adoption_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Mimi the cat", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_adoption_description)).getText().toString());
    }
}
