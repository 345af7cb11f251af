package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;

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
        settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000);
        View row = list.getAdapter().getView(1, null, list); // 0 is the pull-to-refresh header
        assertEquals("Delta Pet Foods", ((TextView) row.findViewById(R.id.store_name)).getText().toString());
        row.performClick();
        Intent next = shadowOf(favourites).getNextStartedActivity();
        assertEquals(B2BInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("country_id"));

        list.getAdapter().getView(1, null, list).findViewById(R.id.store_button).performClick();
        settleUntil(() -> server.records("b2b_favorites").stream().noneMatch(f -> (buyer + ":1").equals(f.get("key"))), 10000);
        assertEquals(0, server.records("b2b_favorites").stream().filter(f -> (buyer + ":1").equals(f.get("key"))).count());
    }
}
