/*
 * Follows a buyer's refund request from the producer's side. refundRequested seeds a paid order
 * with a refund request on the server and logs in the producer. openAfterSale opens the producer's
 * after-sale list and waits until numbered finds the request's card, and openDetail taps that
 * card's first product line to reach the refund detail. One test checks the card, the negotiate
 * button and the detail, then agrees from the card and deletes the closed request. The other asks
 * for the platform's intervention from the detail and checks the status, the message log and the
 * hidden buttons.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;
import com.business.activity.NegotiateRefundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The producer sees a buyer's refund request on an order, opens its negotiation on the producer's side and its detail, and agrees to it, then deletes it from its list; or asks the platform in from the detail. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class ProducterAfterSalesActivityTest extends B2BBuyerSteps {

    /**
     * Finds the server's refund record for an order by comparing b2b_order_id as text, so a
     * numeric or a string id both match; it returns null when the order has no request.
     */
    private static Map<String, Object> request(String order) {
        for (Map<String, Object> rf : server.records("b2b_refund_orders")) {
            if (order.equals(String.valueOf(rf.get("b2b_order_id")))) return rf;
        }
        return null;
    }

    /** A new buyer's paid order of the seeded product with a refund request ("Wrong flavour"), whose number it returns; the producer then logs in. */
    private static String refundRequested() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        String order = placeOrderFromCart(buyer);
        server.markB2BOrderPaid(order);
        server.requestB2BRefund(order, "Wrong flavour");
        loginProducer();
        // Reads the request's number from the record just stored; if no request were stored,
        // request returns null and this line throws.
        return String.valueOf(request(order).get("b2b_refund_order_id"));
    }

    /** The card of the request with this number as the list lays it out on the screen, or null while the list shows none. */
    private static View numbered(ProducterAfterSalesActivity afterSale, String number) {
        // Lays the screen out first, so the RecyclerView has created its child cards before the
        // scan below.
        layOut(afterSale);
        RecyclerView list = afterSale.findViewById(R.id.recyclerView);
        // Only children the RecyclerView has laid out are scanned, so a card scrolled off the
        // screen counts as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_munber);
            if (shown != null && number.equals(shown.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** The producer's after-sale screen once it lists the request. */
    private static ProducterAfterSalesActivity openAfterSale(String number) {
        ProducterAfterSalesActivity afterSale = Robolectric.buildActivity(ProducterAfterSalesActivity.class).setup().get();
        // Waits on the card itself rather than on an adapter, since the request must be loaded and
        // bound before a test can press anything on it.
        settleUntil(() -> numbered(afterSale, number) != null, 10000);
        return afterSale;
    }

    /** Taps the card's product line and opens the producer's detail screen it starts, once the detail shows the request's reason. */
    private static ProducterRefundDetailActivity openDetail(ProducterAfterSalesActivity afterSale, String number) {
        // Each card holds its own list of product lines under the recyclerView id; because the
        // lookup is made on the card, it finds that inner ListView, not the outer list.
        ListView lines = numbered(afterSale, number).findViewById(R.id.recyclerView);
        tapRow(lines, shownRow(afterSale, lines, 0));
        Intent next = shadowOf(afterSale).getNextStartedActivity();
        assertEquals(ProducterRefundDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail learns which request to show through the refundId extra, so that extra has to
        // equal the card's number.
        assertEquals(number, next.getStringExtra("refundId"));
        ProducterRefundDetailActivity detail = Robolectric.buildActivity(ProducterRefundDetailActivity.class, next).setup().get();
        TextView reason = detail.findViewById(R.id.textview_refund_reason);
        // The reason text appears only once the detail has loaded the request, so waiting on it
        // marks the detail as ready to read.
        settleUntil(() -> "Wrong flavour".equals(reason.getText().toString()), 10000);
        // Lays the detail out before callers read what it shows.
        layOut(detail);
        return detail;
    }

    @Test
    public void producerAgreesToTheRefundRequest() throws Exception {
        String number = refundRequested();
        ProducterAfterSalesActivity afterSale = openAfterSale(number);
        View card = numbered(afterSale, number);
        assertEquals("Refund requested", ((TextView) card.findViewById(R.id.tv_refunding)).getText().toString());
        assertEquals("1200.00", ((TextView) card.findViewById(R.id.set_tv_total_price)).getText().toString());

        press(card.findViewById(R.id.btn_consult)); // the producer's side of the negotiation
        Intent talk = shadowOf(afterSale).getNextStartedActivity();
        assertEquals(NegotiateRefundActivity.class.getName(), talk.getComponent().getClassName());
        // The negotiate screen must receive an int extra id of 2; the default of 0 keeps a missing
        // extra from passing.
        assertEquals(2, talk.getIntExtra("id", 0));

        // a product line opens the producer's detail: the request and the producer's buttons
        ProducterRefundDetailActivity detail = openDetail(afterSale, number);
        assertEquals("Refund requested", shownText(detail.findViewById(R.id.texview_refund_statue)));
        assertEquals("The buyer waits for your answer", shownText(detail.findViewById(R.id.textview_hit)));
        assertEquals("Wrong flavour", shownText(detail.findViewById(R.id.textview_refund_reason)));
        // Only the ending is checked, so any prefix the amount line shows before 1200.00 does not
        // matter.
        assertTrue(shownText(detail.findViewById(R.id.textview_refund_how_munch)).endsWith("1200.00"));
        assertEquals(number, shownText(detail.findViewById(R.id.textview_refund_munber)));
        assertEquals("Agree to refund", shownText(detail.findViewById(R.id.btn_confirm)));
        assertEquals("Apply for intervention", shownText(detail.findViewById(R.id.btn_intervention)));

        // The card is looked up again rather than reused, since the list may have rebound its
        // views; the agree button pressed is the card's, not the detail's.
        press(numbered(afterSale, number).findViewById(R.id.btn_confirm));
        settleUntil(() -> "agreed".equals(server.record("b2b_refund_orders", number).get("status")), 10000);
        assertEquals("agreed", server.record("b2b_refund_orders", number).get("status"));

        // closed, it leaves the producer's list on delete; the buyer's list keeps it
        settleUntil(() -> numbered(afterSale, number) != null && numbered(afterSale, number).findViewById(R.id.btn_delete).isShown(), 10000);
        // Delete is pressed only after the wait above sees the agreed request's card showing its
        // delete button.
        press(numbered(afterSale, number).findViewById(R.id.btn_delete));
        // After the card leaves the producer's list, the server flag and the buyer's own list are
        // checked, showing that the delete hides the request on the producer's side only.
        settleUntil(() -> numbered(afterSale, number) == null, 10000);
        assertEquals(true, server.record("b2b_refund_orders", number).get("producer_deleted"));
        // Searches the raw JSON text of the buyer's refund list for the number as a quoted
        // b2b_refund_order_id field.
        assertTrue(buyerDoes("GET", "api/rest/b2b/customer/refund", null).contains("\"b2b_refund_order_id\":\"" + number + "\""));
    }

    @Test
    public void producerAsksThePlatformInFromTheDetail() throws Exception {
        String number = refundRequested();
        ProducterRefundDetailActivity detail = openDetail(openAfterSale(number), number);
        // Intervention is pressed on the detail itself; the wait needs both the server status and
        // the screen's status text, since either one could change first.
        press(detail.findViewById(R.id.btn_intervention));
        TextView status = detail.findViewById(R.id.texview_refund_statue);
        settleUntil(() -> "intervened".equals(server.record("b2b_refund_orders", number).get("status"))
                && "Platform intervening".equals(status.getText().toString()), 10000);
        // processes is the request's message log, and its last entry is the one the intervention
        // just added.
        List<Object> messages = (List<Object>) server.record("b2b_refund_orders", number).get("processes");
        assertEquals("The producer asked the platform to intervene", ((Map<String, Object>) messages.get(messages.size() - 1)).get("content"));

        // Laid out again because the status change may alter which views are shown.
        layOut(detail);
        assertEquals("Platform intervening", shownText(status));
        assertEquals("The request is closed", shownText(detail.findViewById(R.id.textview_hit)));
        assertEquals(number, shownText(detail.findViewById(R.id.textview_refund_munber)));
        // Once the platform intervenes, neither action button stays on the screen.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_intervention).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_confirm).getVisibility());
    }
}
