/*
 * Runs as the seeded agency owner: newAgency returns the id of an organization record on the test
 * server, and the server's mark methods move that record between states. myAgency opens a fresh
 * SaveLifeActivity on tab 2 each time and waits for every pending task, so a call made after a
 * server change shows the new state. The edit test hands EditDetailMessageActivity's result to the
 * page by hand. The last test reads a badge through MyDonationFragmentTest.charityBadge.
 */
package com.brivoRa.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.AgencyOwner;
import com.brivoRa.activity.EditDetailMessageActivity;
import com.brivoRa.activity.SaveLifeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The owner sees the approval status and takes the approved agency off the list; editing its details sends it
 * back to audit. The agency page first shows the agency the charity centre kept. The approval of its registration is a notice.
 */
@RunWith(RobolectricTestRunner.class)
public class EditAgencisesFragmentTest extends AgencyOwner {

    private static Activity myAgency() {
        Activity life = Robolectric.buildActivity(SaveLifeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "2")).setup().get();
        // the page shows the organization it kept from before, then the server's: wait for all of its loads
        settleUntil(() -> tasksDone(), 10000);
        return life;
    }

    private static String status(Activity life) {
        return ((TextView) life.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void approvedAgencyIsTakenOffTheList() throws Exception {
        String org = newAgency("Shelf Rescue");
        assertEquals("Waiting for audit", status(myAgency()));
        server.markOrganizationApproved(org);
        Activity life = myAgency();
        assertEquals("Listed", status(life));
        // Pressing the status opens a choice dialog; its second item, index 1, takes the listed
        // agency off, which the server records as status inactive.
        press(life.findViewById(R.id.tv_status));
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(1);
        // The change reaches the server asynchronously, so the test waits for the record rather
        // than asserting at once.
        settleUntil(() -> "inactive".equals(server.record("organizations", org).get("status")), 10000);
        assertEquals("inactive", server.record("organizations", org).get("status"));
    }

    @Test
    public void editedDetailsGoBackToAudit() throws Exception {
        String org = newAgency("Detail Rescue");
        server.markOrganizationApproved(org);
        Activity life = myAgency();
        press(life.findViewById(R.id.rl_detail_message));
        Intent open = shadowOf(life).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(EditDetailMessageActivity.class, open).setup().get();
        EditText name = form.findViewById(R.id.et_agencies_name);
        // The form loads the details itself and fills the name field once that load ends, so
        // waiting on the name also guards the address check below.
        settleUntil(() -> name.getText().toString().equals("Detail Rescue"), 10000);
        assertEquals("5 Dog Lane", ((EditText) form.findViewById(R.id.et_agencies_address)).getText().toString());
        name.setText("Detail Rescue HK");
        press(form.findViewById(R.id.btn_sure));
        // The form finishes only after the save, so isFinishing marks the point at which the
        // server record can be read.
        settleUntil(form::isFinishing, 10000);
        assertEquals("Detail Rescue HK", server.record("organizations", org).get("name"));
        // Result code 1 is what the form must finish with after a save; it is passed on to the
        // page unchanged below.
        assertEquals(1, shadowOf(form).getResultCode());
        shadowOf(life).receiveResult(open, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // After the result arrives, the page must show the new name and the server must have moved
        // the record back to pending_approval; both are awaited together.
        settleUntil(() -> "pending_approval".equals(server.record("organizations", org).get("status"))
                && "Detail Rescue HK".equals(((TextView) life.findViewById(R.id.tv_agencies_name)).getText().toString()), 10000);
        assertEquals("pending_approval", server.record("organizations", org).get("status"));
        assertEquals("Detail Rescue HK", ((TextView) life.findViewById(R.id.tv_agencies_name)).getText().toString());
    }

    @Test
    public void agencyPageShowsTheAgencyKeptFromTheCharityCentre() throws Exception {
        newAgency("Kept Rescue");
        Robolectric.buildActivity(SaveLifeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "0")).setup();
        settleUntil(() -> tasksDone(), 10000); // the centre loads my organization and keeps it

        // the agency page shows the kept organization at once, before its own load answers
        Activity life = Robolectric.buildActivity(SaveLifeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "2")).setup().get();
        // Read right after setup with no settling, so the name and status can only come from what
        // the tab-0 page kept, not from tab 2's own load.
        assertEquals("Kept Rescue", ((TextView) life.findViewById(R.id.tv_agencies_name)).getText().toString());
        assertEquals("Waiting for audit", status(life));
    }

    @Test
    public void approvalOfTheRegistrationIsANotice() throws Exception {
        String org = newAgency("Notice Rescue");
        server.markOrganizationApproved(org);
        // edit_msg_num is the badge for this notice; the approval counts as exactly one unread
        // notice.
        TextView badge = MyDonationFragmentTest.charityBadge(R.id.edit_msg_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }
}
