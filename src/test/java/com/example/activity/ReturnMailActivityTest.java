/*
 * Checks the form for sending back the goods of an approved return. openForm asks for a return on
 * a received order and approves it on the server, then opens ReturnOrderActivity. It presses the
 * row's send-back control and builds ReturnMailActivity from the intent that press started. Each
 * test then fills the first parcel row and presses tv_sure. The server record of the refund shows
 * whether a "deliveries" list was stored, and the latest toast shows what the user was told. The
 * refund field and the static server from AppTestBase are the only state the helper and the tests
 * share.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** An approved return: the goods are sent back to the seller's return address with the courier's tracking number. */
@RunWith(RobolectricTestRunner.class)
public class ReturnMailActivityTest extends AppTestBase {

    /**
     * The refund id that openForm creates; it is null until openForm has run, so every test calls
     * openForm first.
     */
    private String refund;

    /** An approved return of a received order; "send back" on its row in my refunds opens the form. */
    private ReturnMailActivity openForm() throws Exception {
        refund = OrderSteps.askReturn(OrderSteps.receivedOrder("1"));
        // The refund is approved on the server before the list opens, because the row is expected
        // to offer send-back, which is asserted just below.
        server.markRefundConfirmed(refund, false);

        ReturnOrderActivity refunds = Robolectric.buildActivity(ReturnOrderActivity.class, new Intent()).setup().get();
        ListView list = refunds.findViewById(R.id.xlist_orders);
        // The list loads from the server in the background, so the test waits until the unwrapped
        // adapter has a row; header views are not counted.
        settleUntil(() -> rows(list).getCount() > 0, 10000);
        // Earlier steps may have left started intents behind; clearing them makes the
        // getNextStartedActivity below return the one this press starts.
        OrderSteps.clearStarted();
        // ListView positions count header views first, so the first data row sits at
        // getHeaderViewsCount(); with one header it is position 1.
        View row = shownRow(refunds, list, list.getHeaderViewsCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_order_return_mail).getVisibility());
        press(row.findViewById(R.id.tv_order_return_mail));
        // The send-back press starts the form from the refunds screen, so its intent is read from
        // that activity's shadow and must carry the refund id.
        Intent open = shadowOf(refunds).getNextStartedActivity();
        assertEquals(refund, open.getStringExtra("refund_order_id"));

        ReturnMailActivity mail = Robolectric.buildActivity(ReturnMailActivity.class, open).setup().get();
        // "Store Returns" only shows once the return address has come from the server, so the form
        // is ready to be filled when this holds.
        settleUntil(() -> texts(mail).contains("Store Returns"), 10000);
        return mail;
    }

    @Test
    public void withoutATrackingNumberNothingIsRecorded() throws Exception {
        ReturnMailActivity mail = openForm();
        RecyclerView parcels = mail.findViewById(R.id.rv_express);
        ((EditText) parcels.getLayoutManager().findViewByPosition(0).findViewById(R.id.et_express_company)).setText("SF Express");
        // Resetting the toasts keeps an earlier toast from satisfying the wait below.
        ShadowToast.reset();
        press(mail.findViewById(R.id.tv_sure));
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);

        assertEquals("Please fill in the courier and the tracking number", ShadowToast.getTextOfLatestToast());
        // A null "deliveries" on the refund record means the form sent nothing to the server.
        assertNull(server.record("refunds", refund).get("deliveries"));
    }

    @Test
    public void theParcelOfAnApprovedReturnIsRecordedForTheSeller() throws Exception {
        ReturnMailActivity mail = openForm();
        String shown = texts(mail);
        // The screen text is passed as the message so that a failure prints what was shown.
        assertTrue(shown, shown.contains("3 Canton Road, Kowloon") && shown.contains("21110000"));

        RecyclerView parcels = mail.findViewById(R.id.rv_express);
        // The form starts with exactly one parcel row.
        assertEquals(1, parcels.getAdapter().getItemCount());
        View parcel = parcels.getLayoutManager().findViewByPosition(0);
        ((EditText) parcel.findViewById(R.id.et_express_company)).setText("SF Express");
        ((EditText) parcel.findViewById(R.id.et_express_no)).setText("SF1234567890");
        ShadowToast.reset();
        press(mail.findViewById(R.id.tv_sure));
        // The test waits on the server record rather than on the toast, because the parcel must be
        // stored before the checks below can read it.
        settleUntil(() -> server.record("refunds", refund).get("deliveries") != null, 10000);

        List<?> sent = (List<?>) server.record("refunds", refund).get("deliveries");
        assertEquals(1, sent.size());
        assertEquals("SF Express", ((Map<?, ?>) sent.get(0)).get("express_company"));
        assertEquals("SF1234567890", ((Map<?, ?>) sent.get(0)).get("express_no"));
        // The success toast can come after the record is stored, so it is awaited separately.
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(mail.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Unwraps a HeaderViewListAdapter so that counts include only data rows; a plain adapter is
     * returned as it is.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
