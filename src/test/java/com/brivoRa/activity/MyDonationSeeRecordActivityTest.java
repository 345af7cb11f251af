/*
 * Makes a donated order and has the server mark it paid and then delivered with an image address.
 * It opens the order page with id 1 and follows the delivery-record row to the record screen. The
 * record screen is built from the intent the order page started, so that intent's contents fill
 * both lists before the screen's own server load runs. The test checks for one delivery dated
 * today and one line of goods.
 */
package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Once the organization delivers a donation, its order offers the delivery record, which lists the dated delivery. */
@RunWith(RobolectricTestRunner.class)
public class MyDonationSeeRecordActivityTest extends BuyerLogin {

    @Test
    public void deliveryRecordShowsTheDelivery() throws Exception {
        loginBuyer();
        String order = donateOneItem();
        server.markDonationPaid(order);
        server.markDonationDelivered(order, server.baseUrl() + "image/upload/999");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDonateDetailActivity.class)
                .putExtra("id", 1).putExtra("order_id", order).putExtra("organization_id", "1");
        Activity page = Robolectric.buildActivity(MyDonateDetailActivity.class, intent).setup().get();
        // rl_see_record is visible in the layout already; the order (goods and deliveries) is loaded once its number shows
        settleUntil(() -> order.equals(((TextView) page.findViewById(R.id.tv_order_number)).getText().toString())
                && page.findViewById(R.id.rl_see_record).getVisibility() == View.VISIBLE, 10000);
        // The shipping area must already be visible on the delivered order before leaving it for
        // the record.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_shipping).getVisibility());
        press(page.findViewById(R.id.rl_see_record));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MyDonationSeeRecordActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is passed on as is, so the record screen sees exactly the extras the
        // order page put in it.
        Activity record = Robolectric.buildActivity(MyDonationSeeRecordActivity.class, next).setup().get();
        ListView deliveries = record.findViewById(R.id.lv_detail);
        ListView goods = record.findViewById(R.id.lv_order_product);
        // the lists come from the order page first; the screen's own load from the server then replaces the deliveries
        settleUntil(() -> tasksDone() && deliveries.getAdapter() != null && deliveries.getAdapter().getCount() > 0
                && goods.getAdapter() != null && goods.getAdapter().getCount() > 0, 10000);
        // Exactly one delivery row after the wait shows that the server load replaced the rows
        // passed in rather than adding to them.
        assertEquals(1, deliveries.getAdapter().getCount());
        String month = ((TextView) shown(shownRow(record, deliveries, 0)).findViewById(R.id.tv_month)).getText().toString();
        // The expected date comes from the clock at assertion time in the yyyy-MM-dd pattern with
        // Locale.ROOT. It matches only when the delivery was recorded on the same calendar day as
        // the run.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date()), month);
        assertEquals(1, goods.getAdapter().getCount());
    }
}
