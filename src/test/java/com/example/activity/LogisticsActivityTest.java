/*
 * Places a one-product order through ShopSteps and moves it to paid and shipped on the stub
 * server. It then opens the tracking page for that order id and waits until the list has three
 * rows. The rows' texts are joined so that one assertion checks all three steps and prints them
 * all if it fails.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tracking page lists the order's history, shipment included. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsActivityTest extends AppTestBase {

    @Test
    public void showsPlacedPaidAndShipped() throws Exception {
        TestAccounts.loggedInUser(server);
        ShopSteps.addAddress("Wong");
        ShopSteps.addToCart("4", 1);
        ShopSteps.checkOut();
        String order = ShopSteps.lastOrderOf(server, MainApplication.getInstance().getCustomer_id());
        // The server sets these steps directly, so no payment or shipping screen runs.
        server.markPaid(order);
        server.markShipped(order);

        LogisticsActivity track = Robolectric.buildActivity(LogisticsActivity.class,
                new Intent().putExtra("id", order)).setup().get();
        settleUntil(() -> ((ListView) track.findViewById(R.id.listview)).getAdapter() != null
                && ((ListView) track.findViewById(R.id.listview)).getAdapter().getCount() == 3, 10000);
        ListView list = track.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        String rows = "";
        for (int i = 0; i < 3; i++) {
            rows += CommodityActivityTest.rowText(shown(shownRow(track, list, i)));
        }
        assertTrue(rows, rows.contains("Pending payment") && rows.contains("Paid") && rows.contains("Shipped"));
    }
}
