package com.b22b.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** B2B job 48: the producer sees a buyer's refund request on an order and agrees to it. */
@RunWith(RobolectricTestRunner.class)
public class ProducterAfterSalesActivityTest extends B2BBuyerSteps {

    private static Map<String, Object> request(String order) {
        for (Map<String, Object> rf : server.records("b2b_refund_orders")) {
            if (order.equals(String.valueOf(rf.get("b2b_order_id")))) return rf;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static View card(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    @Test
    public void producerAgreesToTheRefundRequest() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        String order = placeOrderFromCart(buyer);
        server.markB2BOrderPaid(order);
        server.requestB2BRefund(order, "Wrong flavour");
        loginProducer();
        ProducterAfterSalesActivity afterSale = Robolectric.buildActivity(ProducterAfterSalesActivity.class).setup().get();
        RecyclerView list = afterSale.findViewById(R.id.recyclerView);
        settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 10000);
        View card = card(list); // the newest request first
        assertEquals("Refund requested", ((TextView) card.findViewById(R.id.tv_refunding)).getText().toString());
        assertEquals("1200.00", ((TextView) card.findViewById(R.id.set_tv_total_price)).getText().toString());
        card.findViewById(R.id.btn_confirm).performClick();
        settleUntil(() -> "agreed".equals(request(order).get("status")), 10000);
        assertEquals("agreed", request(order).get("status"));
    }
}
