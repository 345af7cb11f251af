package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;
import com.business.LocalSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** B2B job 33: the favourite producers list shows the producer favourited earlier; its row opens the producer, its button removes it. */
@RunWith(RobolectricTestRunner.class)
public class B2BCollectionProviderActivityTest extends B2BBuyerSteps {

    @Test
    public void favouriteProducerIsListedOpenedAndRemoved() throws Exception {
        String buyer = newBuyer();
        buyerDoes("GET", "api/rest/b2b/favorite/favorite/1", null); // favourited on the producer page of another device
        B2BCollectionProviderActivity favourites = Robolectric.buildActivity(B2BCollectionProviderActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.list);
        settleUntil(() -> LocalSteps.rowOf(list, "Delta Pet Foods") >= 0, 10000);
        int position = LocalSteps.rowOf(list, "Delta Pet Foods");
        View row = shownRow(favourites, list, position);
        assertEquals("Delta Pet Foods", ((TextView) row.findViewById(R.id.store_name)).getText().toString());
        press(row);
        Intent next = shadowOf(favourites).getNextStartedActivity();
        assertEquals(B2BInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("country_id"));

        press(shownRow(favourites, list, position).findViewById(R.id.store_button));
        settleUntil(() -> server.records("b2b_favorites").stream().noneMatch(f -> (buyer + ":1").equals(f.get("key"))), 10000);
        assertEquals(0, server.records("b2b_favorites").stream().filter(f -> (buyer + ":1").equals(f.get("key"))).count());
    }
}
