package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.bean.CountryBean;
import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** B2B job 4: the producer list shows the server's producers, a search narrows it, a row opens the producer. */
@RunWith(RobolectricTestRunner.class)
public class B2BProducersListActivityTest extends AppTestBase {

    @Test
    public void producersShowSearchAndOpen() {
        // as a tap on "China" in the country grid starts it
        CountryBean china = new CountryBean();
        china.setCountry_id("44");
        china.setName("China");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BProducersListActivity.class)
                .putExtra("Category", new ArrayList<>(List.of(china))).putExtra("id", "44").putExtra("name", "China");
        B2BProducersListActivity list = Robolectric.buildActivity(B2BProducersListActivity.class, intent).setup().get();
        settleUntil(() -> ((ListView) list.findViewById(R.id.listview_business_category)).getAdapter().getCount() > 1, 10000);
        // the row as the list draws it (row 0 is the pull-to-refresh header)
        ListView rows = list.findViewById(R.id.listview_business_category);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Delta Pet Foods", ((TextView) row.findViewById(R.id.shop_name)).getText().toString());
        rows.performItemClick(row, 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(B2BInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("country_id"));

        ((EditText) list.findViewById(R.id.store_et_searchs)).setText("no such maker");
        list.findViewById(R.id.store_img_search).performClick();
        settleUntil(() -> list.findViewById(R.id.layout_nobussness).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_nobussness).getVisibility());
    }
}
