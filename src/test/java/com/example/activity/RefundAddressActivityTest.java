/*
 * Robolectric tests of RefundAddressActivity, where the buyer books the pickup of a return the
 * seller approved and collects. openBooking makes a received order, asks a return, marks it
 * confirmed, opens its refund page, presses the pickup button and builds the booking screen from
 * the intent that press started. One test confirms without a day and expects a toast and no stored
 * change. The other picks an address through AddressActivity, tomorrow's date and the second time
 * slot, then checks the stored refund.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

/** For an approved return the seller collects, the buyer books the pickup: address, day, time of day. */
@RunWith(RobolectricTestRunner.class)
public class RefundAddressActivityTest extends AppTestBase {

    /**
     * MainApplication.id_pickup is static, so its value outlives a test in the same process;
     * resetting it before each test stops one test's booking from affecting the next.
     */
    @Before
    public void noPickupJustBooked() {
        // a booking of an earlier test leaves this flag set, and the refund page then loads twice
        MainApplication.id_pickup = 0;
    }

    /**
     * Id of the return under test, set by openBooking and read by the assertions on the server's
     * refunds record.
     */
    private String refund;

    /** A return the seller approved and collects; its page's "pickup" button opens the booking screen. */
    private RefundAddressActivity openBooking() throws Exception {
        refund = OrderSteps.askReturn(OrderSteps.receivedOrder("1"));
        server.markRefundConfirmed(refund, true);

        RefundDeailsActivity detail = Robolectric.buildActivity(RefundDeailsActivity.class,
                new Intent().putExtra("id", refund)).setup().get();
        // The refund number appearing shows that the page has loaded; only then is the pickup
        // button's visibility meaningful.
        settleUntil(() -> refund.contentEquals(((TextView) detail.findViewById(R.id.tv_refund_no)).getText()), 10000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_order_express).getVisibility());
        // Clearing the started activities makes getNextStartedActivity below return the booking
        // intent from this press.
        OrderSteps.clearStarted();
        press(detail.findViewById(R.id.tv_order_express));
        return Robolectric.buildActivity(RefundAddressActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void withoutADayThePickupIsNotBooked() throws Exception {
        RefundAddressActivity book = openBooking();
        press(book.findViewById(R.id.layout_time));
        // A time of day is chosen (item 0) so that the missing day is the only gap.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // Resetting toasts means the wait ends only on a toast raised by the confirm press.
        ShadowToast.reset();
        press(book.findViewById(R.id.tv_ok));
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);

        assertEquals("Please choose the pickup date", ShadowToast.getTextOfLatestToast());
        assertFalse(book.isFinishing());
        // The pickup field stays 1, while a completed booking sets it to 2, as the next test
        // checks.
        assertEquals(1, server.record("refunds", refund).get("pickup"));
    }

    @Test
    public void aPickupIsBookedForTomorrowAtTheChosenAddress() throws Exception {
        RefundAddressActivity book = openBooking();

        // my addresses, in the mode that hands the tapped one back
        press(book.findViewById(R.id.layout_address));
        // The address screen is started for a result; the intent is taken from that record so the
        // result below can be matched to it.
        Intent pick = shadowOf(book).getNextStartedActivityForResult().intent;
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        ListView list = addresses.findViewById(R.id.adress_list);
        settleUntil(() -> list.getAdapter().getCount() > 0, 10000);
        // Clicking position 0 with a null view is enough for the screen to hand that address back,
        // as the assertion below shows.
        list.performItemClick(null, 0, 0);
        shadowOf(book).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertTrue(texts(book), texts(book).contains("1 Nathan Road"));

        // Tomorrow comes from the device clock, and the same Calendar both sets the picker and
        // builds the expected stored date.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        press(book.findViewById(R.id.layout_date));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        press(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // A short settle lets the chosen date reach tv_date before the time dialog opens.
        settle(50);
        press(book.findViewById(R.id.layout_time));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        String day = ((TextView) book.findViewById(R.id.tv_date)).getText().toString();
        String time = ((TextView) book.findViewById(R.id.tv_time)).getText().toString();
        // Item 1 of the time dialog must show the second entry of the pickup_time array.
        assertEquals(book.getResources().getStringArray(R.array.pickup_time)[1], time);

        press(book.findViewById(R.id.tv_ok));
        settleUntil(book::isFinishing, 10000);
        Map<String, Object> r = server.record("refunds", refund);
        assertEquals(2, r.get("pickup"));
        // %tF formats the Calendar as year-month-day separated by hyphens, so the stored date must
        // be in that form and must also equal the text shown in tv_date.
        assertEquals(String.format("%tF", tomorrow), r.get("pickup_date"));
        assertEquals(day, r.get("pickup_date"));
        assertEquals(time, r.get("pickup_time"));
        // The booking sets the static flag to 1, which is why the @Before method resets it.
        assertEquals(1, MainApplication.id_pickup);
    }
}
