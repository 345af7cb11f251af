package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;
import com.business.activity.NegotiateRefundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** B2B jobs 26-27: the buyer's after-sale list shows a refund request with its amount and opens its detail; the buyer cancels it, then deletes it; once the producer refused it, the buyer asks the platform in, which its messages tell. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAfterSaleActivityTest extends B2BBuyerSteps {

    @SuppressWarnings("unchecked")
    private static View card(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static Map<String, Object> request(String order) {
        for (Map<String, Object> rf : server.records("b2b_refund_orders")) {
            if (order.equals(String.valueOf(rf.get("b2b_order_id")))) return rf;
        }
        return null;
    }

    /** A new buyer's paid order with a refund request ("Wrong flavour"); returns the order id. */
    private static String requestedRefund() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        String order = placeOrderFromCart(buyer);
        server.markB2BOrderPaid(order);
        server.requestB2BRefund(order, "Wrong flavour");
        return order;
    }

    /** The buyer's after-sale list, once it shows the request's card (the list also counts its footer). */
    private static CustomerAfterSaleActivity afterSaleList() {
        CustomerAfterSaleActivity afterSale = Robolectric.buildActivity(CustomerAfterSaleActivity.class).setup().get();
        RecyclerView list = afterSale.findViewById(R.id.recyclerView);
        settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 10000);
        return afterSale;
    }

    @Test
    public void refundRequestIsListedCancelledAndDeleted() throws Exception {
        String order = requestedRefund();
        CustomerAfterSaleActivity afterSale = afterSaleList();
        RecyclerView list = afterSale.findViewById(R.id.recyclerView);
        View card = card(list);
        assertEquals("Refund requested", ((TextView) card.findViewById(R.id.tv_refunding)).getText().toString());
        assertEquals("1200.00", ((TextView) card.findViewById(R.id.set_tv_total_price)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.btn_delete).getVisibility());

        press(card.findViewById(R.id.btn_confirm));
        settleUntil(() -> "cancelled".equals(request(order).get("status")), 10000);
        assertEquals("cancelled", request(order).get("status"));

        settleUntil(() -> card(list).findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE, 10000);
        press(card(list).findViewById(R.id.btn_delete));
        settleUntil(() -> request(order) == null, 10000);
        assertNull(request(order));
    }

    @Test
    public void refundRequestOpensItsDetail() throws Exception {
        String order = requestedRefund();
        CustomerAfterSaleActivity afterSale = afterSaleList();
        RecyclerView list = afterSale.findViewById(R.id.recyclerView);
        android.widget.ListView products = card(list).findViewById(R.id.recyclerView);
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(afterSale).getNextStartedActivity();
        assertEquals(CustomerAfterSaleDetailActivity.class.getName(), next.getComponent().getClassName());
        CustomerAfterSaleDetailActivity detail = Robolectric.buildActivity(CustomerAfterSaleDetailActivity.class, next).setup().get();
        TextView reason = detail.findViewById(R.id.textview_refund_reason);
        settleUntil(() -> "Wrong flavour".equals(reason.getText().toString()), 10000);
        assertEquals("Wrong flavour", reason.getText().toString());
        assertEquals("Refund requested", ((TextView) detail.findViewById(R.id.texview_refund_statue)).getText().toString());
    }

    @Test
    public void refusedRequestAsksThePlatformIn() throws Exception {
        String order = requestedRefund();
        server.refuseB2BRefund(order, "Made to order");
        CustomerAfterSaleActivity afterSale = afterSaleList();
        RecyclerView list = afterSale.findViewById(R.id.recyclerView);
        assertEquals("Refused by the producer", ((TextView) card(list).findViewById(R.id.tv_refunding)).getText().toString());
        press(card(list).findViewById(R.id.btn_intervention));
        settleUntil(() -> "intervened".equals(request(order).get("status"))
                && "Platform intervening".equals(((TextView) card(list).findViewById(R.id.tv_refunding)).getText().toString()), 10000);
        assertEquals("intervened", request(order).get("status"));
        assertEquals("Platform intervening", ((TextView) card(list).findViewById(R.id.tv_refunding)).getText().toString());
        assertEquals(View.GONE, card(list).findViewById(R.id.btn_intervention).getVisibility());

        // the messages of the request tell that the platform is asked in
        settleUntil(() -> card(list).findViewById(R.id.btn_consult).getVisibility() == View.VISIBLE, 10000);
        press(card(list).findViewById(R.id.btn_consult));
        NegotiateRefundActivity talk = Robolectric.buildActivity(NegotiateRefundActivity.class,
                shadowOf(afterSale).getNextStartedActivity()).setup().get();
        settleUntil(() -> texts(talk).contains("The buyer asked the platform to intervene"), 10000);
        Button platform = talk.findViewById(R.id.app_in);
        assertTrue(platform.isShown());
        assertEquals("Intervention", platform.getText().toString());
    }
}
