package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Donation job 3: the charity centre tab lists the server's organizations; a row opens that organization. */
@RunWith(RobolectricTestRunner.class)
public class SaveLifeActivityTest extends AppTestBase {

    @Test
    public void centreListsOrganizationsAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "0");
        Activity life = Robolectric.buildActivity(SaveLifeActivity.class, intent).setup().get();
        settle(500);
        life.findViewById(R.id.layout_center).performClick();
        settleUntil(() -> life.findViewById(R.id.listView_donation) != null
                && ((ListView) life.findViewById(R.id.listView_donation)).getAdapter().getCount() > 1, 10000);
        // the row as the list draws it (row 0 is the pull-to-refresh header)
        ListView rows = life.findViewById(R.id.listView_donation);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Harbour Animal Rescue", ((TextView) row.findViewById(R.id.tv_donation_item_name)).getText().toString());
        row.findViewById(R.id.ll_donationg_child).performClick();
        Intent next = shadowOf(life).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(DonationChildActivity.class.getName())) {
            next = shadowOf(life).getNextStartedActivity();
        }
        assertEquals("1", next.getStringExtra("organization_id"));
    }
}
