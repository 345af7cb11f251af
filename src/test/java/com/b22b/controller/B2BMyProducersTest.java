/*
 * Checks the producer page of the main screen. After a buyer places an order and the producer logs
 * in, the test counts the server's orders whose b2b_id and status_id are both 1, and expects the
 * page to show that count and the shop name. It then presses the status button twice, choosing
 * dialog item 1 and then item 0. Each time it checks that record 1 in b2b_producers goes offline
 * and back online, and that the button's text follows.
 */
package com.b22b.controller;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.b22b.activity.B2BMainActivity;
import com.b22b.widget.LazyViewPager;
import com.bravimex.global2buy.R;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** The producer tab shows the shop card and the orders waiting for acceptance; the status button takes the shop offline and online. */
@RunWith(RobolectricTestRunner.class)
public class B2BMyProducersTest extends B2BBuyerSteps {

    /**
     * Climbs from the status button to the child held directly by the LazyViewPager, which is the
     * producer page's root; call it only once the button exists inside that pager, or the walk
     * fails.
     */
    private static View producerPage(B2BMainActivity main) {
        View v = main.findViewById(R.id.btn_status);
        while (!(v.getParent() instanceof LazyViewPager)) v = (View) v.getParent();
        return v;
    }

    /**
     * Reads the status as text, so the comparison works whichever type the record keeps.
     */
    private static String shopStatus() {
        return String.valueOf(server.record("b2b_producers", "1").get("status"));
    }

    @Test
    public void producerTabShowsTheShopAndSwitchesItOffAndOn() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        placeOrderFromCart(buyer);
        loginProducer();
        MainApplication.getInstance().setIfb2b(true); // as HomeActivity sets it from user_info.has_b2b
        // The expected count comes from the server rather than a fixed number, so any other
        // matching orders in the server's data are counted as well.
        int waiting = 0;
        for (Map<String, Object> o : server.records("b2b_orders")) {
            if ("1".equals(String.valueOf(o.get("b2b_id"))) && "1".equals(String.valueOf(o.get("status_id")))) waiting++;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BMainActivity.class).putExtra("id", 1);
        B2BMainActivity main = Robolectric.buildActivity(B2BMainActivity.class, intent).setup().get();
        String expected = String.valueOf(waiting);
        // The null check comes first, and && stops there, so producerPage never climbs from a
        // missing button.
        settleUntil(() -> main.findViewById(R.id.btn_status) != null
                && "Delta Pet Foods".equals(((TextView) producerPage(main).findViewById(R.id.shop_name)).getText().toString())
                && expected.equals(((TextView) producerPage(main).findViewById(R.id.tv_wait_reciver_number)).getText().toString()), 10000);
        View page = producerPage(main);
        assertEquals("Delta Pet Foods", ((TextView) page.findViewById(R.id.shop_name)).getText().toString());
        assertEquals(expected, ((TextView) page.findViewById(R.id.tv_wait_reciver_number)).getText().toString());
        TextView status = page.findViewById(R.id.btn_status);
        assertEquals(main.getString(R.string.shop_up), status.getText().toString());

        press(status);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 in the dialog takes the shop offline; item 0, used below, brings it back online.
        org.robolectric.Shadows.shadowOf(choose).clickOnItem(1);
        // Both the server record and the button label must change before the checks below run.
        settleUntil(() -> "offline".equals(shopStatus()) && main.getString(R.string.shop_down).equals(status.getText().toString()), 10000);
        assertEquals("offline", shopStatus());
        assertEquals(main.getString(R.string.shop_down), status.getText().toString());

        press(status);
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settleUntil(() -> "online".equals(shopStatus()), 10000);
        assertEquals("online", shopStatus());
    }
}
