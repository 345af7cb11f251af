/*
 * Tests the purchase agent product page for product "1". In the first test a buyer presses submit
 * and the cart quantity summed over the server's "purchasing_agent_carts" must grow by one, with
 * the cart badge shown. In the second test the merchant who owns the product presses submit to
 * open the edit form. It leaves the page stopped, sets the product on sale, comes back and then
 * presses the back control right away. It waits until the fragment's workers end, then checks that
 * the page is finishing.
 */
package com.talleren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** A buyer opens an agent's product and adds it to the purchase-agent cart. */
@RunWith(RobolectricTestRunner.class)
public class PCSServiceDetailActivityTest extends BusinessTestBase {

    @Test
    public void addsTheProductToTheCart() {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCSServiceDetailActivity.class)
                .putExtra("purchasing_agent_product_id", "1");
        PCSServiceDetailActivity page = Robolectric.buildActivity(PCSServiceDetailActivity.class, intent).setup().get();
        settleUntil(() -> texts(page).contains("Tuna cat treats"), 10000);
        assertTrue(texts(page), texts(page).contains("Tuna cat treats"));

        // Carts may already hold this product from other tests, so the count before the press is
        // the baseline.
        int before = cartQuantity();
        press(page.findViewById(R.id.btn_submit));
        // Waits until both the server count has grown and the tv_cart_number badge is visible.
        settleUntil(() -> cartQuantity() > before && page.findViewById(R.id.tv_cart_number).getVisibility() == View.VISIBLE, 10000);
        // One press adds exactly one unit.
        assertEquals(before + 1, cartQuantity());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_cart_number).getVisibility());
    }

    /** The agent sets its own product on sale from the page's edit form, comes back and leaves at once: the page's reload answers a page that is gone. */
    @Test
    public void leavesThePageWhileItReloadsAfterAnEdit() {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        // The merchant owns product "1", so the same submit button opens the edit form instead of
        // adding to a cart.
        loginMerchant();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCSServiceDetailActivity.class)
                .putExtra("purchasing_agent_product_id", "1");
        ActivityController<PCSServiceDetailActivity> controller = Robolectric.buildActivity(PCSServiceDetailActivity.class, intent).setup();
        PCSServiceDetailActivity page = controller.get();
        settleUntil(() -> texts(page).contains("Tuna cat treats"), 10000);
        press(page.findViewById(R.id.btn_submit)); // its own product: the edit form opens
        // The page is paused and stopped as it would be when the form covers it.
        controller.pause().stop();
        // The form is built from the intent the page started, so it gets the product's extras.
        PCSCommodityAddActivity form = Robolectric.buildActivity(PCSCommodityAddActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Waits for the form's own background workers before pressing anything on it.
        settleUntil(() -> workersDone(PCSCommodityAddActivity.class), 10000);
        press(form.findViewById(R.id.headview));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // on sale, as it is
        // The server record's status must read "online" before the test goes back.
        settleUntil(() -> tasksDone() && "online".equals(server.record("purchasing_agent_products", "1").get("status")), 10000);
        form.onBackPressed(); // back to the product page
        // Restarting and resuming the page starts its reload of the product.
        controller.restart().resume(); // the page reloads the product
        // img_fh is pressed while that reload is still running.
        press(page.findViewById(R.id.img_fh));
        // The page is destroyed before the reload answers, so the reply arrives for a page that is
        // gone.
        controller.pause().stop().destroy();
        // The test may only check the page after the fragment's workers have ended and that reply
        // has been handled.
        settleUntil(() -> workersDone(com.talleren.fragment.PCSServiceDetailFragment.class), 10000);
        assertTrue(page.isFinishing());
    }

    /** The agent product's quantity in all carts (the minimum order, 1, is what the page adds). */
    private static int cartQuantity() {
        // Sums quantity over every cart line of product "1"; parseInt throws if a stored quantity
        // is not a whole number.
        int n = 0;
        for (Map<String, Object> c : server.records("purchasing_agent_carts")) {
            if ("1".equals(String.valueOf(c.get("purchasing_agent_product_id")))) {
                n += Integer.parseInt(String.valueOf(c.get("quantity")));
            }
        }
        return n;
    }
}
