/*
 * Checks the organization record tab: a logged-in buyer's donation is marked paid on the test
 * server, then DonationChildActivity is opened for organization 1 and switched to its record tab.
 * The test then reads the tab's list, its empty-state view and its notes line.
 */
package com.brivoRa.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;
import com.brivoRa.activity.DonationChildActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The organization's record tab lists this month's paid donors with their goods. */
@RunWith(RobolectricTestRunner.class)
public class AgenciesRecordFragmentTest extends BuyerLogin {

    @Test
    public void monthRecordListsThePaidDonor() throws Exception {
        loginBuyer();
        server.markDonationPaid(donateOneItem());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationChildActivity.class).putExtra("organization_id", "1");
        Activity page = Robolectric.buildActivity(DonationChildActivity.class, intent).setup().get();
        settleUntil(() -> texts(page).contains("Harbour Animal Rescue"), 10000); // the tabs come with the loaded page
        press(page.findViewById(R.id.layout_4));
        ListView donors = page.findViewById(R.id.myLV_goods);
        settleUntil(() -> donors.getAdapter() != null && donors.getAdapter().getCount() > 0, 10000);
        // Asks the adapter for the last row with no view to reuse, so a fresh row is built from
        // the adapter's data without the list being laid out; the paid donor is expected in that
        // last position.
        View last = donors.getAdapter().getView(donors.getAdapter().getCount() - 1, null, donors);
        assertEquals("Buyer Bo", ((TextView) last.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("Dog food 2kg", ((TextView) last.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ll_no_record).getVisibility());
        String notes = ((TextView) page.findViewById(R.id.tv_notes)).getText().toString();
        // A zero count would start with "Items: 0 ", so this passes only for a nonzero count; the
        // notes text is passed as the failure message so a mismatch shows what was displayed.
        assertTrue(notes, notes.startsWith("Items: ") && !notes.startsWith("Items: 0 "));
    }
}
