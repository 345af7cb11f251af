package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.business.activity.NegotiateRefundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** B2B job 48: the producer sees a buyer's refund request on an order, opens its negotiation on the producer's side and agrees to it, then deletes it from its list, or asks the platform in and reads the detail. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class ProducterAfterSalesActivityTest extends B2BBuyerSteps {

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
        return String.valueOf(request(order).get("b2b_refund_order_id"));
    }

    /** The producer's after-sale screen once it lists the request. */
    private static ProducterAfterSalesActivity openAfterSale(String number) {
        ProducterAfterSalesActivity afterSale = Robolectric.buildActivity(ProducterAfterSalesActivity.class).setup().get();
        RecyclerView list = afterSale.findViewById(R.id.recyclerView);
        settleUntil(() -> list.getAdapter() != null && LocalSteps.boundRow(list, number) != null, 10000);
        return afterSale;
    }

    @Test
    public void producerAgreesToTheRefundRequest() throws Exception {
        String number = refundRequested();
        ProducterAfterSalesActivity afterSale = openAfterSale(number);
        View card = LocalSteps.boundRow(afterSale.findViewById(R.id.recyclerView), number);
        assertEquals("Refund requested", ((TextView) card.findViewById(R.id.tv_refunding)).getText().toString());
        assertEquals("1200.00", ((TextView) card.findViewById(R.id.set_tv_total_price)).getText().toString());

        press(card.findViewById(R.id.btn_consult)); // the producer's side of the negotiation
        Intent talk = shadowOf(afterSale).getNextStartedActivity();
        assertEquals(NegotiateRefundActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals(2, talk.getIntExtra("id", 0));
        AdapterView<?> lines = card.findViewById(R.id.recyclerView); // a product line opens the producer's detail screen
        lines.performItemClick(lines.getAdapter().getView(0, null, lines), 0, 0);
        Intent detail = shadowOf(afterSale).getNextStartedActivity();
        assertEquals(ProducterRefundDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(number, detail.getStringExtra("refundId"));
        Robolectric.buildActivity(ProducterRefundDetailActivity.class, detail).setup(); // its views bind to the producer's layout

        press(card.findViewById(R.id.btn_confirm));
        settleUntil(() -> "agreed".equals(server.record("b2b_refund_orders", number).get("status")), 10000);
        assertEquals("agreed", server.record("b2b_refund_orders", number).get("status"));

        // closed, it leaves the producer's list on delete; the buyer's list keeps it
        RecyclerView list = afterSale.findViewById(R.id.recyclerView);
        settleUntil(() -> numbered(list, number) != null && numbered(list, number).findViewById(R.id.btn_delete).isShown(), 10000);
        press(numbered(list, number).findViewById(R.id.btn_delete));
        settleUntil(() -> numbered(list, number) == null, 10000);
        assertEquals(true, server.record("b2b_refund_orders", number).get("producer_deleted"));
        assertTrue(buyerDoes("GET", "api/rest/b2b/customer/refund", null).contains("\"b2b_refund_order_id\":\"" + number + "\""));
    }

    /** The card of the request with this number, or null once the list no longer shows it. */
    private static View numbered(RecyclerView list, String number) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView shown = holder.itemView.findViewById(R.id.tv_munber);
            if (shown != null && number.equals(shown.getText().toString())) return holder.itemView;
        }
        return null;
    }

    @Test
    public void producerAsksThePlatformInAndSeesTheDetail() throws Exception {
        String number = refundRequested();
        ProducterAfterSalesActivity afterSale = openAfterSale(number);
        RecyclerView list = afterSale.findViewById(R.id.recyclerView);
        press(LocalSteps.boundRow(list, number).findViewById(R.id.btn_intervention));
        settleUntil(() -> "intervened".equals(server.record("b2b_refund_orders", number).get("status"))
                && "Platform intervening".equals(((TextView) LocalSteps.boundRow(list, number).findViewById(R.id.tv_refunding)).getText().toString()), 10000);
        List<Object> messages = (List<Object>) server.record("b2b_refund_orders", number).get("processes");
        assertEquals("The producer asked the platform to intervene", ((Map<String, Object>) messages.get(messages.size() - 1)).get("content"));
        View card = LocalSteps.boundRow(list, number);
        assertEquals("Platform intervening", ((TextView) card.findViewById(R.id.tv_refunding)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.btn_intervention).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.btn_confirm).getVisibility());

        AdapterView<?> lines = card.findViewById(R.id.recyclerView);
        lines.performItemClick(lines.getAdapter().getView(0, null, lines), 0, 0);
        Intent next = shadowOf(afterSale).getNextStartedActivity();
        ProducterRefundDetailActivity detail = Robolectric.buildActivity(ProducterRefundDetailActivity.class, next).setup().get();
        TextView reason = detail.findViewById(R.id.textview_refund_reason);
        settleUntil(() -> "Wrong flavour".equals(reason.getText().toString()), 10000);
        assertEquals("Platform intervening", ((TextView) detail.findViewById(R.id.texview_refund_statue)).getText().toString());
        assertEquals(number, ((TextView) detail.findViewById(R.id.textview_refund_munber)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_intervention).getVisibility());
    }
}
