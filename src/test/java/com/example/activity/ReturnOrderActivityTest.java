/*
 * Checks the refunds list against refunds created through OrderSteps. One test marks a return
 * refunded and deletes its row after the confirm dialog. The other cancels a pending return from
 * its row. Each test waits on the server record and on the unwrapped row count, because the list
 * reloads in the background after each action.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My refunds list a refund with its state; a finished refund's record can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class ReturnOrderActivityTest extends AppTestBase {

    @Test
    public void aRefundedReturnIsListedAndDeletingItRemovesTheRecord() throws Exception {
        String refund = OrderSteps.askReturn(OrderSteps.receivedOrder("1"));
        // With the refund marked refunded on the server, the row is expected to show "Refunded"
        // and offer delete.
        server.markRefunded(refund);

        ReturnOrderActivity screen = Robolectric.buildActivity(ReturnOrderActivity.class, new Intent()).setup().get();
        ListView list = screen.findViewById(R.id.xlist_orders);
        // The list fills in the background, so its rows are counted only after the server
        // answered; rows() leaves out header views.
        settleUntil(() -> rows(list).getCount() > 0, 10000);
        assertEquals(1, rows(list).getCount());
        // shown() fails unless the row is visible with a size, so a hidden row cannot pass the
        // text checks.
        View row = shown(shownRow(screen, list, list.getHeaderViewsCount()));
        String shown = OrderSteps.textsOf(row);
        assertTrue(shown, shown.contains(refund) && shown.contains("Refunded"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_order_delete).getVisibility());

        // Delete asks first, so the test confirms the dialog. The wait then holds until the server
        // record is gone and the list has reloaded empty, not just one of the two.
        press(row.findViewById(R.id.tv_order_delete));
        OrderSteps.confirm();
        settleUntil(() -> server.record("refunds", refund) == null && rows(list).getCount() == 0, 10000);
        assertNull(server.record("refunds", refund));
        assertEquals(0, rows(list).getCount());
    }

    /** A pending return is cancelled from its row in the list; the row then shows it cancelled. */
    @Test
    public void cancellingAPendingReturnFromTheListShowsItCancelled() throws Exception {
        // A return that has only been asked for stays pending, which is what gives its row the
        // cancel control.
        String refund = OrderSteps.askReturn(OrderSteps.receivedOrder("1"));

        ReturnOrderActivity screen = Robolectric.buildActivity(ReturnOrderActivity.class, new Intent()).setup().get();
        ListView list = screen.findViewById(R.id.xlist_orders);
        settleUntil(() -> rows(list).getCount() > 0, 10000);
        View row = shown(shownRow(screen, list, list.getHeaderViewsCount()));
        // The control's id is spelled tv_order_return_cancle in the layout.
        press(row.findViewById(R.id.tv_order_return_cancle));
        OrderSteps.confirm();
        // The server stores "canceled" while the row shows "Cancelled". Both must hold, because
        // the row text only changes after the list reloads.
        settleUntil(() -> "canceled".equals(server.record("refunds", refund).get("status"))
                && OrderSteps.textsOf(shownRow(screen, list, list.getHeaderViewsCount())).contains("Cancelled"), 10000);
        View cancelled = shown(shownRow(screen, list, list.getHeaderViewsCount()));
        String shown = OrderSteps.textsOf(cancelled);
        assertTrue(shown, shown.contains(refund) && shown.contains("Cancelled"));
        // After cancelling, the row offers delete, as a finished refund does.
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.tv_order_delete).getVisibility());
    }

    /**
     * Unwraps the header adapter so counts cover data rows only; a plain adapter is returned
     * unchanged.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
