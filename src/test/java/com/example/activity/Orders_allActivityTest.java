/*
 * Robolectric tests of the order list screen, run against the test server from AppTestBase. Each
 * test logs a user in, adds an address and cart items through ShopSteps, checks out, and opens
 * Orders_allActivity with the intent that checkout returned. The all-orders fragment fills its
 * list asynchronously, so each test first settles until the wrapped adapter has entries and only
 * then reads them. The first test reads the rendered row text; the second counts entries after the
 * same order was cancelled on its own page.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.example.frament.AllOrderFrament;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The order list shows the order just placed, awaiting payment. */
@RunWith(RobolectricTestRunner.class)
public class Orders_allActivityTest extends AppTestBase {

    @Test
    public void allOrdersTabShowsThePlacedOrder() throws Exception {
        TestAccounts.loggedInUser(server);
        ShopSteps.addAddress("Wong");
        ShopSteps.addToCart("3", 2);
        Orders_allActivity orders = Robolectric.buildActivity(Orders_allActivity.class, ShopSteps.checkOut())
                .setup().get();
        // The list's adapter is a HeaderViewListAdapter, so the wrapped adapter is checked; its
        // count leaves out header and footer views, which would otherwise make an empty list look
        // filled.
        settleUntil(() -> orders.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AllOrderFrament && f.getView() != null
                && ((HeaderViewListAdapter) ((ListView) f.getView().findViewById(R.id.xlist_orders)).getAdapter()).getWrappedAdapter().getCount() > 0), 10000);

        // Collects the text of every order row of every all-orders fragment, so a failing
        // assertion below prints the whole list.
        String rows = "";
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllOrderFrament) {
                ListView list = f.getView().findViewById(R.id.xlist_orders);
                ListAdapter adapter = list.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Header and footer positions report a negative view type
                    // (ITEM_VIEW_TYPE_HEADER_OR_FOOTER), so only order rows are rendered and
                    // added.
                    if (adapter.getItemViewType(i) >= 0) {
                        rows += CommodityActivityTest.rowText(shown(shownRow(orders, list, i)));
                    }
                }
            }
        }
        String order = ShopSteps.lastOrderOf(server, MainApplication.getInstance().getCustomer_id());
        // The colon before the number and the separator after it stop a longer order number that
        // merely contains this one from matching.
        assertTrue(rows, rows.contains(":" + order + " | "));
        // The total checked next is traced as 90.00 of goods, plus 10.71 tax (11.9 % of the 90.00
        // only), plus 15.00 shipping, which gives 115.71.
        assertTrue(rows, rows.contains("Pending payment"));
        // 2 x 45.00, 15.00 shipping and 11.9 % tax of the goods from the HK vendor
        assertTrue(rows, rows.contains("¥115.71"));
    }

    /** After an order is cancelled on its page, the order list shows each order once. */
    @Test
    public void anOrderCancelledOnItsPageIsListedOnce() throws Exception {
        TestAccounts.loggedInUser(server);
        ShopSteps.addAddress("Wong");
        ShopSteps.addToCart("3", 1);
        Intent list = ShopSteps.checkOut();
        // The order id is read from the server before any screen opens; the order page is opened
        // with it.
        String order = ShopSteps.lastOrderOf(server, MainApplication.getInstance().getCustomer_id());
        OrdersitemActivity detail = Robolectric.buildActivity(OrdersitemActivity.class,
                new Intent().putExtra("id", order)).setup().get();
        // The address appearing shows that the order page finished loading, so the cancel button
        // is pressed only after that.
        settleUntil(() -> texts(detail).contains("1 Nathan Road"), 10000);
        press(detail.findViewById(R.id.tv_cancle));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        settleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null, 10000);
        Dialog reasons = ShadowDialog.getLatestDialog();
        ListView why = reasons.findViewById(R.id.list);
        // The reason rows exist only once the dialog's window lays them out, so the first row is
        // pressed only after the child count turns positive.
        settleUntil(() -> why.getChildCount() > 0, 10000);
        press(why.getChildAt(0).findViewById(R.id.layout));
        press(reasons.findViewById(R.id.bt_ok_reason));
        settleUntil(() -> texts(detail).contains("1 Nathan Road | Cancelled | "), 10000);

        // Reuses the intent that checkout returned, so the list opens as it does after a checkout.
        Orders_allActivity orders = Robolectric.buildActivity(Orders_allActivity.class, list).setup().get();
        // The wait also needs tasksDone(), not just a filled list, so the count is taken only
        // after that check passes; a list that showed the cancelled order twice would then count
        // 2.
        settleUntil(() -> allOrders(orders) != null && allOrders(orders).getCount() > 0 && tasksDone(), 10000);
        assertEquals(1, allOrders(orders).getCount());
    }

    /**
     * Returns the entries of the first all-orders fragment that has a view, without header and
     * footer views. Returns null while no such fragment exists or none has a view yet, which is
     * why callers check for null before counting.
     */
    private static ListAdapter allOrders(Orders_allActivity orders) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllOrderFrament && f.getView() != null) {
                return ((HeaderViewListAdapter) ((ListView) f.getView().findViewById(R.id.xlist_orders)).getAdapter()).getWrappedAdapter();
            }
        }
        return null;
    }
}
