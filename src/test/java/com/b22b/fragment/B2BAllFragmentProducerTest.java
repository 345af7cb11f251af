/*
 * Exercises the producer's side of a B2B order through the newest card in the incoming-order list.
 * incomingOrder places an order as a buyer and then logs in as the producer, and openIncoming
 * opens the producer list and waits for the refusal reasons as well. Each case presses a card
 * button or a popup control and reads the changed b2b_orders record again through order(). Later
 * states are reached by combining server.markB2BOrderPaid with direct producer API calls, so that
 * the card shows the buttons for that state.
 */
package com.b22b.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.b22b.activity.B2BMyOrderActivity;
import com.b22b.activity.MakesureDeliveryActivity;
import com.bravimex.global2buy.R;
import com.business.LocalSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The producer's incoming orders: listed with their steps, accept with a deposit, refuse with a reason, finish production, ship. */
@RunWith(RobolectricTestRunner.class)
public class B2BAllFragmentProducerTest extends B2BBuyerSteps {

    /** A buyer orders the producer's product; then the producer logs in on this device. */
    private static String incomingOrder() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        String order = placeOrderFromCart(buyer);
        // The order must be placed while the buyer is still logged in; after this call the screens
        // act as the producer.
        loginProducer();
        return order;
    }

    private static B2BMyOrderActivity openIncoming() {
        // The "b2bAllOrder" extra selects the producer's incoming orders instead of the buyer's
        // own list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BMyOrderActivity.class).putExtra("b2bAllOrder", "b2bAllOrder");
        B2BMyOrderActivity orders = Robolectric.buildActivity(B2BMyOrderActivity.class, intent).setup().get();
        settleUntil(() -> list(orders) != null && list(orders).getAdapter() != null && list(orders).getAdapter().getItemCount() > 1, 10000);
        settleUntil(() -> com.b22b.Data.B2BDataHelper.getJsonInstance().getRefuseResonList() != null, 10000); // the refusal reasons come with the list
        return orders;
    }

    private static RecyclerView list(B2BMyOrderActivity orders) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof B2BAllFragment && f.getView() != null) return f.getView().findViewById(R.id.mRecyclerView);
        }
        return null;
    }

    /** The newest order's card, as the list lays it out on the screen. */
    private static View card(B2BMyOrderActivity orders) {
        layOut(orders);
        return list(orders).findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * The record is fetched again on each call so that polls see the server's latest values.
     */
    private static Map<String, Object> order(String id) {
        return server.record("b2b_orders", id);
    }

    @Test
    public void newOrderIsListedWithAcceptAndRefuse() throws Exception {
        incomingOrder();
        View card = card(openIncoming());
        assertEquals("Awaiting deposit", ((TextView) card.findViewById(R.id.item_wait_pay)).getText().toString());
        // A new order offers accept (second button) and refuse (third button), but not finish
        // production (fifth button).
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_second_button).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_three_button).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.item_five_button).getVisibility());
    }

    @Test
    public void acceptSetsTheDeposit() throws Exception {
        String id = incomingOrder();
        B2BMyOrderActivity orders = openIncoming();
        press(card(orders).findViewById(R.id.item_second_button));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText deposit = popup.findViewById(R.id.pd_et);
        assertEquals(600.0, Double.parseDouble(deposit.getText().toString()), 0.001); // 50% of 1200.00 by default
        // The producer replaces the suggested 600 with 400, and the server stores it as "400.00"
        // with the order at status 1, awaiting the deposit.
        deposit.setText("400");
        press(popup.findViewById(R.id.comite_pd_order));
        settleUntil(() -> order(id).get("deposit") != null, 10000);
        assertEquals("400.00", String.valueOf(order(id).get("deposit")));
        assertEquals("1", String.valueOf(order(id).get("status_id")));
    }

    @Test
    public void refuseWithAReasonCancelsTheOrder() throws Exception {
        String id = incomingOrder();
        B2BMyOrderActivity orders = openIncoming();
        press(card(orders).findViewById(R.id.item_three_button));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView reasons = popup.findViewById(R.id.pd_refuse_order_list);
        // There are three refusal reasons, and choosing "Other" is stored as refund_category_id 3.
        assertEquals(3, reasons.getAdapter().getCount());
        nextFrame(orders); // the popup lays out
        tapRow(reasons, LocalSteps.rowWith(reasons, "Other"));
        press(popup.findViewById(R.id.tv_pd_ok));
        settleUntil(() -> "6".equals(String.valueOf(order(id).get("status_id"))), 10000);
        assertEquals("6", String.valueOf(order(id).get("status_id")));
        assertEquals("3", String.valueOf(order(id).get("refund_category_id")));
    }

    @Test
    public void finishProductionAsksForTheBalance() throws Exception {
        String id = incomingOrder();
        // Once the deposit is paid, the card shows "In production" and offers the fifth button.
        server.markB2BOrderPaid(id); // the buyer's deposit
        B2BMyOrderActivity orders = openIncoming();
        View card = card(orders);
        assertEquals("In production", ((TextView) card.findViewById(R.id.item_wait_pay)).getText().toString());
        press(card.findViewById(R.id.item_five_button));
        // Finishing production moves the order to status 3, where the balance is due.
        settleUntil(() -> "3".equals(String.valueOf(order(id).get("status_id"))), 10000);
        assertEquals("3", String.valueOf(order(id).get("status_id")));
    }

    @Test
    public void courierThenConfirmShipsThePaidOrder() throws Exception {
        String id = incomingOrder();
        server.markB2BOrderPaid(id); // deposit
        producerDoes("POST", "api/rest/b2b/order/produce/" + id, "{}");
        server.markB2BOrderPaid(id); // balance
        B2BMyOrderActivity orders = openIncoming();
        // The ninth button opens the courier dialog, which records the tracking number but does
        // not ship the order.
        press(card(orders).findViewById(R.id.item_nine_button));
        Dialog courier = ShadowDialog.getLatestDialog();
        ((EditText) courier.findViewById(R.id.et_name)).setText("SF Express");
        ((EditText) courier.findViewById(R.id.et_number)).setText("SF123");
        press(courier.findViewById(R.id.btn_comfirm));
        settleUntil(() -> order(id).get("deliver_no") != null, 10000);
        assertEquals("SF123", String.valueOf(order(id).get("deliver_no")));

        // card() lays the list out again, so the button is taken from the card as it currently
        // stands after the courier update.
        press(card(orders).findViewById(R.id.item_seven_button));
        Intent next = shadowOf(orders).getNextStartedActivity();
        // The confirm screen receives the order id in the "makesureFaHuoID" extra and is built
        // from that intent.
        assertEquals(id, next.getStringExtra("makesureFaHuoID"));
        MakesureDeliveryActivity confirm = Robolectric.buildActivity(MakesureDeliveryActivity.class, next).setup().get();
        ((EditText) confirm.findViewById(R.id.b2b_form_first)).setText("SF Express");
        ((EditText) confirm.findViewById(R.id.b2b_form_second)).setText("SF123");
        press(confirm.findViewById(R.id.b2b_form_submit));
        // Only the confirmation submitted on the confirm screen moves the order to status 4,
        // shipped.
        settleUntil(() -> "4".equals(String.valueOf(order(id).get("status_id"))), 10000);
        assertEquals("4", String.valueOf(order(id).get("status_id")));
    }

    @Test
    public void depositAboveTheTotalIsRefused() throws Exception {
        String id = incomingOrder();
        B2BMyOrderActivity orders = openIncoming();
        press(card(orders).findViewById(R.id.item_second_button));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.pd_et)).setText("1500");
        org.robolectric.shadows.ShadowToast.reset();
        press(popup.findViewById(R.id.comite_pd_order));
        settleUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("The deposit must be more than 0 and at most the order total", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The refused deposit never reaches the server, so the field stays null.
        assertEquals(null, order(id).get("deposit"));
    }
}
