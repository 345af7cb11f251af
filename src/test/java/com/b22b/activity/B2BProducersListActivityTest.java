package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** B2B job 4: the home's country grid opens the producer list of a country, whose spinner offers the countries; a search narrows it, a row opens the producer. */
@RunWith(RobolectricTestRunner.class)
public class B2BProducersListActivityTest extends B2BBuyerSteps {

    /** The grid cell showing the country's name; -1 while none does. */
    private static int cell(GridView grid, String country) {
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_category_1);
            if (country.equals(name.getText().toString())) return i;
        }
        return -1;
    }

    @Test
    public void countryGridOpensItsProducersSearchAndOpen() {
        B2BMainActivity home = Robolectric.buildActivity(B2BMainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.noScrollGridView_business);
        settleUntil(() -> cell(grid, "China") >= 0, 10000);
        int china = cell(grid, "China");
        assertTrue("the grid shows no China", china >= 0);
        tapRow(grid, shownRow(home, grid, china));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(B2BProducersListActivity.class.getName(), opened.getComponent().getClassName());
        B2BProducersListActivity list = Robolectric.buildActivity(B2BProducersListActivity.class, opened).setup().get();
        Spinner countries = list.findViewById(R.id.category_spinner);
        assertEquals(list.getString(R.string.Allcategory), String.valueOf(countries.getAdapter().getItem(0)));
        assertEquals("China", String.valueOf(countries.getSelectedItem()));
        assertEquals("Hong Kong", String.valueOf(countries.getAdapter().getItem(2)));

        ListView rows = list.findViewById(R.id.listview_business_category);
        settleUntil(() -> rowWith(rows, "Delta Pet Foods") >= 0, 10000);
        int at = rowWith(rows, "Delta Pet Foods");
        tapRow(rows, shownRow(list, rows, at));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(B2BInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("country_id"));

        ((EditText) list.findViewById(R.id.store_et_searchs)).setText("no such maker");
        press(list.findViewById(R.id.store_img_search));
        settleUntil(() -> list.findViewById(R.id.layout_nobussness).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_nobussness).getVisibility());
    }
}
