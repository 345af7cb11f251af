/*
 * Opens a producer page with B2BInfoActivity for a new buyer, then builds
 * B2BMyPlaceHistoryActivity and checks that b2b_list holds exactly that producer. It also checks
 * that pressing the row starts B2BInfoActivity again.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A producer page the buyer opened shows in the browsing history, whose row opens it again. */
@RunWith(RobolectricTestRunner.class)
public class B2BMyPlaceHistoryActivityTest extends B2BBuyerSteps {

    @Test
    public void visitedProducerIsInTheHistory() throws Exception {
        newBuyer();
        Intent visit = new Intent(RuntimeEnvironment.getApplication(), B2BInfoActivity.class).putExtra("country_id", "1");
        B2BInfoActivity page = Robolectric.buildActivity(B2BInfoActivity.class, visit).setup().get();
        TextView name = page.findViewById(R.id.tv_shop_name1);
        // Waiting for the shop name ensures the producer page has finished loading before the
        // history screen is built.
        settleUntil(() -> name.getText().toString().equals("Delta Pet Foods"), 10000);

        B2BMyPlaceHistoryActivity history = Robolectric.buildActivity(B2BMyPlaceHistoryActivity.class).setup().get();
        ListView rows = history.findViewById(R.id.b2b_list);
        settleUntil(() -> rows.getAdapter() != null, 10000);
        // The buyer is new, so the one visited page gives a count of exactly one.
        assertEquals(1, rows.getAdapter().getCount());
        View row = shownRow(history, rows, 0);
        assertEquals("Delta Pet Foods", ((TextView) row.findViewById(R.id.store_name)).getText().toString());
        press(row);
        // Only the target class of the intent started by the row press is checked, not its extras.
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(B2BInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
