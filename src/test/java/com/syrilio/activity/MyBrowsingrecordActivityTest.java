/*
 * Checks the browsing history for a new user who opens posts "1" and "2". The history screen
 * groups records by day, so both views fall under one group. Its first child row shows the newer
 * post, "Mimi", with the second post in the same row's right half. The test then enters edit mode,
 * checks all and deletes, and waits until the server keeps no history record for this customer.
 */
package com.syrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.syrilio.AdoptionSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Viewed posts show in the browsing history under the day; "select all" and delete empties it. */
@RunWith(RobolectricTestRunner.class)
public class MyBrowsingrecordActivityTest extends AdoptionSteps {

    @Test
    public void historyListsViewedPostsAndDeletes() throws Exception {
        newUser();
        openPost("1");
        openPost("2");
        Activity history = Robolectric.buildActivity(MyBrowsingrecordActivity.class).setup().get();
        ExpandableListView days = history.findViewById(R.id.my_list);
        // The adapter is built after the load, so the wait checks for it first and then for a
        // single day group.
        settleUntil(() -> days.getExpandableListAdapter() != null && days.getExpandableListAdapter().getGroupCount() == 1, 10000);
        assertEquals(1, days.getExpandableListAdapter().getGroupCount());
        // Passing null as convertView makes the adapter build a fresh row for group 0, child 0.
        android.view.View row = days.getExpandableListAdapter().getChildView(0, 0, true, null, days);
        // newest first, two posts a row
        assertEquals("Mimi", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // A visible right half means this row holds the second post beside the first.
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.rightLayout).getVisibility());

        // Edit mode has to come first; "check all" and "delete" are pressed only after it.
        press(history.findViewById(R.id.tv_edit));
        press(history.findViewById(R.id.tv_check_all));
        press(history.findViewById(R.id.ll_delete));
        String me = MainApplication.getInstance().getCustomer_id();
        // Only this customer's records must be gone; String.valueOf matches the id whether it is
        // stored as a number or a string.
        settleUntil(() -> server.records("adoption_histories").stream().noneMatch(h -> me.equals(String.valueOf(h.get("customer_id")))), 10000);
        assertTrue(server.records("adoption_histories").stream().noneMatch(h -> me.equals(String.valueOf(h.get("customer_id")))));
    }
}
