/*
 * Exercises the buyer's after-sale flow for a B2B refund request: the list of cards, the detail
 * screen a card opens, and the negotiation messages. Each test builds a paid order with a pending
 * request through server steps, then opens the list and reads the first card. It checks both what
 * the screens show and the request's record in b2b_refund_orders. Actions change the server first
 * and the screens load again, so every check waits on the stored status or the shown text. Two
 * tests cut the network and check that the loading dialog closes and the status stays as it was.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;
import com.business.activity.NegotiateRefundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The buyer's after-sale list shows a refund request with its amount and opens its detail; the buyer cancels it, then deletes it; once the producer refused it, the buyer asks the platform in, which its messages tell. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAfterSaleActivityTest extends B2BBuyerSteps {

    /** The first card as the list lays it out on the screen (null while it shows none). */
    private static View card(CustomerAfterSaleActivity afterSale) {
        // The layout pass runs first so the RecyclerView has bound its holders.
        // findViewHolderForAdapterPosition gives null while position 0 has no bound holder, which
        // afterSaleList takes as not loaded yet.
        layOut(afterSale);
        RecyclerView.ViewHolder holder = ((RecyclerView) afterSale.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private static String shown(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> request(String order) {
        // Returns the first refund record whose b2b_order_id, read as text, equals the order, or
        // null. The delete test relies on the null once the record is gone.
        for (Map<String, Object> rf : server.records("b2b_refund_orders")) {
            if (order.equals(String.valueOf(rf.get("b2b_order_id")))) return rf;
        }
        return null;
    }

    /** A new buyer's paid order with a refund request ("Wrong flavour"); returns the order id. */
    private static String requestedRefund() throws Exception {
        // The order of steps matters: the cart needs a product before an order is placed, and the
        // order is marked paid before the refund is asked for.
        String buyer = newBuyer();
        addProductToCart();
        String order = placeOrderFromCart(buyer);
        server.markB2BOrderPaid(order);
        server.requestB2BRefund(order, "Wrong flavour");
        return order;
    }

    /** The buyer's after-sale list, once it shows the request's card. */
    private static CustomerAfterSaleActivity afterSaleList() {
        CustomerAfterSaleActivity afterSale = Robolectric.buildActivity(CustomerAfterSaleActivity.class).setup().get();
        settleUntil(() -> card(afterSale) != null, 10000);
        return afterSale;
    }

    /** Taps the card's product line and opens the detail screen it starts, once the detail shows the request's reason. */
    private static CustomerAfterSaleDetailActivity openDetail(CustomerAfterSaleActivity afterSale) {
        // Searched inside the card, this id finds the card's own product list, not the outer
        // RecyclerView, which is not a child of the card.
        ListView lines = card(afterSale).findViewById(R.id.recyclerView);
        tapRow(lines, shownRow(afterSale, lines, 0));
        // The tap must start the detail screen. The detail is then built from that same intent, so
        // it gets whatever extras the list put in.
        Intent next = shadowOf(afterSale).getNextStartedActivity();
        assertEquals(CustomerAfterSaleDetailActivity.class.getName(), next.getComponent().getClassName());
        CustomerAfterSaleDetailActivity detail = Robolectric.buildActivity(CustomerAfterSaleDetailActivity.class, next).setup().get();
        TextView reason = detail.findViewById(R.id.textview_refund_reason);
        // The reason text shows the detail has loaded the request. The layout pass afterwards
        // gives the buttons their final visibility.
        settleUntil(() -> "Wrong flavour".equals(reason.getText().toString()), 10000);
        layOut(detail);
        return detail;
    }

    /** The detail's status once it reads the given one (the detail reloads after each action). */
    private static String statusOf(CustomerAfterSaleDetailActivity detail, String status) {
        TextView shown = detail.findViewById(R.id.texview_refund_statue);
        // Each action on the detail makes it load again, so the wanted status text is awaited
        // instead of read at once.
        settleUntil(() -> status.equals(shown.getText().toString()), 10000);
        layOut(detail);
        return shownText(shown);
    }

    @Test
    public void refundRequestIsListedCancelledAndDeleted() throws Exception {
        String order = requestedRefund();
        CustomerAfterSaleActivity afterSale = afterSaleList();
        assertEquals("Refund requested", shown(card(afterSale), R.id.tv_refunding));
        assertEquals("1200.00", shown(card(afterSale), R.id.set_tv_total_price));
        // A pending request offers cancel, not delete.
        assertEquals(View.GONE, card(afterSale).findViewById(R.id.btn_delete).getVisibility());

        // On the card, the confirm button is the cancel action. Both the stored status and the
        // delete button's appearance are awaited, since the card changes only after the server
        // does.
        press(card(afterSale).findViewById(R.id.btn_confirm));
        settleUntil(() -> "cancelled".equals(request(order).get("status"))
                && card(afterSale).findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE, 10000);
        assertEquals("cancelled", request(order).get("status"));
        assertEquals("Cancelled", shown(card(afterSale), R.id.tv_refunding));

        // the detail tells it is cancelled and offers the delete
        CustomerAfterSaleDetailActivity detail = openDetail(afterSale);
        assertEquals("Cancelled", statusOf(detail, "Cancelled"));
        assertEquals("Delete", shownText(detail.findViewById(R.id.btn_delete)));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_confirm).getVisibility());

        // The list screen is still alive behind the detail, so its card is used for the delete.
        // Afterwards the record is gone and request returns null.
        press(card(afterSale).findViewById(R.id.btn_delete));
        settleUntil(() -> request(order) == null, 10000);
        assertNull(request(order));
    }

    @Test
    public void cancelWithoutNetworkClosesTheLoadingDialog() throws Exception {
        String order = requestedRefund();
        CustomerAfterSaleActivity afterSale = afterSaleList();
        // The network is cut only after the list has loaded, so the cancel press is the call that
        // fails.
        loseNetwork(afterSale);
        press(card(afterSale).findViewById(R.id.btn_confirm));
        settleUntil(() -> tasksDone(), 10000);
        // The latest dialog is the loading one. It must be closed after the failed call, and the
        // stored status must still read pending.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("pending", request(order).get("status"));
    }

    @Test
    public void refundRequestOpensItsDetailWhereItIsCancelled() throws Exception {
        String order = requestedRefund();
        CustomerAfterSaleDetailActivity detail = openDetail(afterSaleList());
        assertEquals("Refund requested", statusOf(detail, "Refund requested"));
        assertEquals("Waiting for the producer to answer", shownText(detail.findViewById(R.id.textview_hit)));
        assertEquals("Wrong flavour", shownText(detail.findViewById(R.id.textview_refund_reason)));
        // Only the end of the amount is fixed; any text the screen puts before it is ignored.
        assertTrue(shownText(detail.findViewById(R.id.textview_refund_how_munch)).endsWith("1200.00"));
        // The date and the request number must match the stored record exactly.
        assertEquals(String.valueOf(request(order).get("date_added")), shownText(detail.findViewById(R.id.textview_refund_time)));
        assertEquals(String.valueOf(request(order).get("b2b_refund_order_id")), shownText(detail.findViewById(R.id.textview_refund_munber)));

        Button cancel = detail.findViewById(R.id.btn_confirm);
        assertEquals("Cancel refund", shownText(cancel));
        press(cancel);
        settleUntil(() -> "cancelled".equals(request(order).get("status")), 10000);
        assertEquals("cancelled", request(order).get("status"));
        assertEquals("Cancelled", statusOf(detail, "Cancelled"));
        // The cancel button hides once the request is cancelled.
        assertEquals(View.GONE, cancel.getVisibility());
    }

    @Test
    public void refusedRequestAsksThePlatformIn() throws Exception {
        String order = requestedRefund();
        // Refusing on the server before the list opens makes the first load show the refused
        // state.
        server.refuseB2BRefund(order, "Made to order");
        CustomerAfterSaleActivity afterSale = afterSaleList();
        assertEquals("Refused by the producer", shown(card(afterSale), R.id.tv_refunding));
        CustomerAfterSaleDetailActivity detail = openDetail(afterSale);
        assertEquals("Refused by the producer", statusOf(detail, "Refused by the producer"));

        Button intervention = detail.findViewById(R.id.btn_intervention);
        assertEquals("Apply for intervention", shownText(intervention));
        press(intervention);
        settleUntil(() -> "intervened".equals(request(order).get("status")), 10000);
        assertEquals("intervened", request(order).get("status"));
        assertEquals("Platform intervening", statusOf(detail, "Platform intervening"));
        assertEquals(View.GONE, intervention.getVisibility());

        // the messages of the request tell that the platform is asked in
        press(detail.findViewById(R.id.btn_consult));
        // The consult button starts the negotiation screen, which is built from the intent the
        // detail started.
        NegotiateRefundActivity talk = Robolectric.buildActivity(NegotiateRefundActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The screen's texts are awaited until they hold the platform message.
        settleUntil(() -> texts(talk).contains("The buyer asked the platform to intervene"), 10000);
        Button platform = talk.findViewById(R.id.app_in);
        assertTrue(platform.isShown());
        assertEquals("Intervention", platform.getText().toString());
    }

    @Test
    public void interventionWithoutNetworkClosesTheLoadingDialog() throws Exception {
        String order = requestedRefund();
        server.refuseB2BRefund(order, "Made to order");
        CustomerAfterSaleDetailActivity detail = openDetail(afterSaleList());
        assertEquals("Refused by the producer", statusOf(detail, "Refused by the producer"));

        // The network is cut after the detail has loaded the refused status, so the intervention
        // press is the call that fails.
        loseNetwork(detail);
        press(detail.findViewById(R.id.btn_intervention));
        settleUntil(() -> tasksDone(), 10000);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The status is read directly, not through statusOf, because no new status is expected.
        assertEquals("Refused by the producer", shownText(detail.findViewById(R.id.texview_refund_statue)));
    }
}
