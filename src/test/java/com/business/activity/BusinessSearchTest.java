/*
 * Runs the owner's search screen twice, once for orders and once for refunds, after a buyer has
 * paid for and asked a refund of a voucher. The buyer's login is ended before the owner logs in,
 * and each search is matched on the label text followed by the id.
 */
package com.business.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop owner searches the shop's orders and the refund requests by what the buyer wrote. */
@RunWith(RobolectricTestRunner.class)
public class BusinessSearchTest extends BusinessTestBase {

    /**
     * The "name" extra picks what is searched ("busorder" or "refund"). The query is typed and
     * search is pressed, and the list is laid out once its adapter is set.
     */
    private static SearchActivity search(String name, String q) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("name", name);
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.store_et_searchs)).setText(q);
        press(withHandler(screen, "search"));
        settleUntil(() -> ((ListView) screen.findViewById(R.id.list)).getAdapter() != null, 10000);
        layOut(screen);
        return screen;
    }

    @Test
    public void findsOrdersAndRefunds() throws Exception {
        registerBuyer();
        String orderId = buyPaidVoucher("1", 1);
        String refundId = LocalSteps.askRefund(server, orderId);
        // Ends the buyer's login before the shop owner logs in.
        MainApplication.getInstance().setIflogin(false);
        loginMerchant();
        SearchActivity orders = search("busorder", "Dog bath");
        // The row shows the localized order-id label followed by the id, so the match uses both.
        assertNotNull(texts(orders), LocalSteps.rowWith(orders.getWindow().getDecorView(), orders.getString(R.string.tv_OrderID) + orderId));
        SearchActivity refunds = search("refund", "Booked twice");
        // The refund is found by its cause, and its row shows the refund-id label followed by the
        // id.
        assertNotNull(texts(refunds), LocalSteps.rowWith(refunds.getWindow().getDecorView(), refunds.getString(R.string.refund_id) + refundId));
    }
}
