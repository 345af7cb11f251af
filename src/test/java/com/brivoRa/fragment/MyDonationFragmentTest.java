package com.brivoRa.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;
import com.brivoRa.activity.SaveLifeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Donation job 10: my donation shows as unpaid (with "pay now") until billing marks it paid. */
@RunWith(RobolectricTestRunner.class)
public class MyDonationFragmentTest extends BuyerLogin {

    @Test
    public void donationIsUnpaidUntilBillingPaysIt() throws Exception {
        loginBuyer();
        String order = donateOneItem();

        assertEquals(View.VISIBLE, myDonation().findViewById(R.id.ll_Immediate_pay).getVisibility());
        server.markDonationPaid(order);
        View row = myDonation();
        assertEquals(View.GONE, row.findViewById(R.id.ll_Immediate_pay).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_already_pay).getVisibility());
    }

    /** The first row of "my donations" as the list draws it (row 0 is the pull-to-refresh header). */
    private static View myDonation() {
        Activity life = Robolectric.buildActivity(SaveLifeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "1")).setup().get();
        // the list shows the donations it kept from before, then the server's: wait for its load
        settleUntil(() -> tasksDone(), 10000);
        ListView rows = life.findViewById(R.id.lv_mydonation);
        return rows.getAdapter().getView(1, null, rows);
    }
}
