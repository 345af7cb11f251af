package com.b22b.activity;

import static org.junit.Assert.assertEquals;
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

import java.util.Map;

/** B2B job 48: the producer sees a buyer's refund request on an order, opens its negotiation on the producer's side and agrees to it. */
@RunWith(RobolectricTestRunner.class)
public class ProducterAfterSalesActivityTest extends B2BBuyerSteps {

    private static Map<String, Object> request(String order) {
        for (Map<String, Object> rf : server.records("b2b_refund_orders")) {
            if (order.equals(String.valueOf(rf.get("b2b_order_id")))) return rf;
        }
        return null;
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
        String number = String.valueOf(request(order).get("b2b_refund_order_id"));
        settleUntil(() -> list.getAdapter() != null && LocalSteps.boundRow(list, number) != null, 10000);
        View card = LocalSteps.boundRow(list, number);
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
        settleUntil(() -> "agreed".equals(request(order).get("status")), 10000);
        assertEquals("agreed", request(order).get("status"));
    }
}
