/*
 * Logs a buyer in, makes a donation on the test server and moves it through unpaid, paid and
 * delivered. At each state it opens a fresh my-donations tab and takes the first donation row as
 * laid out on screen. assertOnlyShown checks which action button can be pressed, relying on press
 * failing with an AssertionError for a button the user cannot press. charityBadge clears stored
 * notices, lets HomeActivity fetch them, then reads a badge on the charity centre tab;
 * EditAgencisesFragmentTest uses it too.
 */
package com.brivoRa.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;
import com.brivoRa.activity.SaveLifeActivity;
import com.brivoRa.activity.SoonDonateActivity;
import com.example.app.MainApplication;
import com.main.activity.HomeActivity;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Each row of my donations offers the button of its status: "Pay now" while unpaid (billing
 * answers unpaid, so it stays so), "Donate again" once paid or delivered, and no pay button then.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDonationFragmentTest extends BuyerLogin {

    @Test
    public void eachRowOffersTheButtonOfItsStatus() throws Exception {
        loginBuyer();
        String order = donateOneItem();

        View row = myDonation();
        assertOnlyShown(row, R.id.tv_Immediate_pay);
        int toasts = ShadowToast.shownToastCount();
        press(row.findViewById(R.id.tv_Immediate_pay)); // the payment app runs again and answers unpaid
        // A new toast signals that the payment attempt has answered; the count is taken before the
        // press so an earlier toast is not mistaken for it.
        settleUntil(() -> ShadowToast.shownToastCount() > toasts, 10000);
        assertTrue(ShadowToast.shownToastCount() > toasts);
        assertEquals("unpaid", server.record("donation_orders", order).get("status"));

        server.markDonationPaid(order);
        donateAgain(myDonation(), R.id.tv_already_pay_donation_again);
        server.markDonationDelivered(order, server.baseUrl() + "image/upload/998");
        donateAgain(myDonation(), R.id.tv_donating_donate_again);
    }

    /** Only "donate again" of the row's status shows: pressing it opens the donate screen. */
    private static void donateAgain(View row, int button) {
        assertOnlyShown(row, button);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        press(row.findViewById(button));
        settleUntil(() -> startedLast(SoonDonateActivity.class), 10000);
        assertTrue(startedLast(SoonDonateActivity.class));
    }

    /** Of the row's five action buttons, a user can press none but {@code shown} (a paid row offers no pay). */
    private static void assertOnlyShown(View row, int shown) {
        for (int id : new int[] {R.id.tv_Immediate_pay, R.id.tv_already_pay_donation_again,
                R.id.tv_already_cancle_donate_again, R.id.tv_finish_donate_again, R.id.tv_donating_donate_again}) {
            if (id != shown) {
                // Every other button must make press fail with an AssertionError; a press that
                // succeeds fails this check.
                assertThrows(AssertionError.class, () -> press(row.findViewById(id)));
            }
        }
    }

    @Test
    public void paymentOfMyDonationIsANotice() throws Exception {
        loginBuyer();
        server.markDonationPaid(donateOneItem());
        TextView badge = charityBadge(R.id.my_msg_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        String me = MainApplication.getInstance().getCustomer_id();
        // Counts this customer's unread pushes of the organization_order_change action, comparing
        // the id and read flag as strings so numeric and string values match alike.
        long unread = server.records("pushes").stream().filter(p -> me.equals(String.valueOf(p.get("customer_id")))
                && "organization_order_change".equals(p.get("action")) && "0".equals(String.valueOf(p.get("read")))).count();
        // The badge shows the unread count capped at 99: 3 unread shows "3", while 150 would show
        // "99".
        assertEquals(String.valueOf(Math.min(unread, 99)), badge.getText().toString());
    }

    /** A badge of the charity centre, once Home has fetched my notices. */
    static TextView charityBadge(int badge) {
        new com.DAO.DataHelper(RuntimeEnvironment.getApplication()).Delpush(); // no earlier user's notices on the device, as after a logout
        TestAccounts.bindFloatingService();
        // Home is set up only for its notice fetch; tasksDone then waits for that fetch before the
        // centre page is built.
        Robolectric.buildActivity(HomeActivity.class).setup();
        settleUntil(() -> tasksDone(), 10000);
        Activity life = Robolectric.buildActivity(SaveLifeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "0")).setup().get();
        return life.findViewById(badge);
    }

    /** The first row of "my donations" as the list lays it out on the screen (row 0 is the pull-to-refresh header). */
    private static View myDonation() {
        Activity life = Robolectric.buildActivity(SaveLifeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "1")).setup().get();
        // the list shows the donations it kept from before, then the server's: wait for its load
        settleUntil(() -> tasksDone(), 10000);
        // The list has no children until it is laid out, so layOut must come before getChildAt.
        layOut(life);
        ListView rows = life.findViewById(R.id.lv_mydonation);
        // Adapter position 1 holds the first donation, and children are indexed from the first
        // visible position: with position 0 visible it is child 1, and with position 1 first it is
        // child 0.
        View row = rows.getChildAt(1 - rows.getFirstVisiblePosition());
        assertNotNull("no donation row on the screen", row);
        return row;
    }
}
