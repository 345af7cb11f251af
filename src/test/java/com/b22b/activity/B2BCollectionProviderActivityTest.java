/*
 * Checks the favourite producers screen under Robolectric. Each test registers a fresh buyer and
 * favourites producer 1 through a request from a separate login, so the screen only learns of it
 * from its own load. The tests wait until the list shows the producer, then check three things.
 * Tapping the row opens B2BInfoActivity for that producer. The row's button deletes the stored
 * favourite. Unfavouriting on the producer page and returning leaves the list empty. The favourite
 * records are keyed by buyer id and producer id joined with a colon, which is how the removal is
 * checked on the server.
 */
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
import org.robolectric.android.controller.ActivityController;

/** The favourite producers list shows the producer favourited earlier; its row opens the producer, its button removes it. */
@RunWith(RobolectricTestRunner.class)
public class B2BCollectionProviderActivityTest extends B2BBuyerSteps {

    @Test
    public void favouriteProducerIsListedOpenedAndRemoved() throws Exception {
        String buyer = newBuyer();
        // This GET stores producer 1 as a favourite of the buyer.
        buyerDoes("GET", "api/rest/b2b/favorite/favorite/1", null); // favourited on the producer page of another device
        B2BCollectionProviderActivity favourites = Robolectric.buildActivity(B2BCollectionProviderActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.list);
        // The list fills after an asynchronous load, so the row is looked up only after it
        // appears.
        settleUntil(() -> LocalSteps.rowOf(list, "Delta Pet Foods") >= 0, 10000);
        int position = LocalSteps.rowOf(list, "Delta Pet Foods");
        View row = shownRow(favourites, list, position);
        assertEquals("Delta Pet Foods", ((TextView) row.findViewById(R.id.store_name)).getText().toString());
        press(row);
        Intent next = shadowOf(favourites).getNextStartedActivity();
        assertEquals(B2BInfoActivity.class.getName(), next.getComponent().getClassName());
        // The started intent must carry "1", the same id as the favourited producer.
        assertEquals("1", next.getStringExtra("country_id"));

        press(shownRow(favourites, list, position).findViewById(R.id.store_button));
        // The button removes the favourite on the server; the wait ends when this buyer's record
        // for producer 1 is gone.
        settleUntil(() -> server.records("b2b_favorites").stream().noneMatch(f -> (buyer + ":1").equals(f.get("key"))), 10000);
        assertEquals(0, server.records("b2b_favorites").stream().filter(f -> (buyer + ":1").equals(f.get("key"))).count());
    }

    @Test
    public void producerHeadingTheFirstGroupOpens() throws Exception {
        newBuyer();
        buyerDoes("GET", "api/rest/b2b/favorite/favorite/1", null);
        ActivityController<B2BCollectionProviderActivity> screen = Robolectric.buildActivity(B2BCollectionProviderActivity.class);
        // Set on the controller's activity before setup, so the value is already in place when the
        // activity is created.
        screen.get().setNumber(1); // the first row is a group of its own, whose rows also drop their push record
        B2BCollectionProviderActivity favourites = screen.setup().get();
        ListView list = favourites.findViewById(R.id.list);
        settleUntil(() -> LocalSteps.rowOf(list, "Delta Pet Foods") >= 0, 10000);
        press(shownRow(favourites, list, LocalSteps.rowOf(list, "Delta Pet Foods")));
        Intent next = shadowOf(favourites).getNextStartedActivity();
        assertEquals(B2BInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("country_id"));
    }

    @Test
    public void producerUnfavouritedOnItsPageLeavesTheList() throws Exception {
        String buyer = newBuyer();
        buyerDoes("GET", "api/rest/b2b/favorite/favorite/1", null);
        ActivityController<B2BCollectionProviderActivity> screen = Robolectric.buildActivity(B2BCollectionProviderActivity.class).setup();
        B2BCollectionProviderActivity favourites = screen.get();
        ListView list = favourites.findViewById(R.id.list);
        settleUntil(() -> LocalSteps.rowOf(list, "Delta Pet Foods") >= 0, 10000);
        press(shownRow(favourites, list, LocalSteps.rowOf(list, "Delta Pet Foods")));
        Intent next = shadowOf(favourites).getNextStartedActivity();
        // Pause and stop the list as a screen opened on top would, so that returning on 769 runs
        // the restart path.
        screen.pause().stop();

        B2BInfoActivity page = Robolectric.buildActivity(B2BInfoActivity.class, next).setup().get();
        TextView name = page.findViewById(R.id.tv_shop_name1);
        // Also waits for pending tasks, so the page has its loaded favourite state and the tap
        // removes the favourite rather than adding one.
        settleUntil(() -> name.getText().toString().equals("Delta Pet Foods") && tasksDone(), 10000);
        press(page.findViewById(R.id.layout_collection));
        settleUntil(() -> server.records("b2b_favorites").stream().noneMatch(f -> (buyer + ":1").equals(f.get("key"))), 10000);
        page.finish();

        // Returning to the list must reload it and drop the producer unfavourited elsewhere.
        screen.restart().start().resume();
        // The library's image view becoming visible marks the list's empty state.
        settleUntil(() -> favourites.findViewById(me.shihao.library.R.id.image).getVisibility() == View.VISIBLE, 10000);
        assertEquals(-1, LocalSteps.rowOf(list, "Delta Pet Foods"));
        assertEquals(View.VISIBLE, favourites.findViewById(me.shihao.library.R.id.image).getVisibility());
    }
}
