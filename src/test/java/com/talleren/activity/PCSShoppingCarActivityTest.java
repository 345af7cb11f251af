/*
 * Checks that the purchase-agent cart, once its list has loaded, shows the registered buyer's
 * seeded line with the product name and the agent's name.
 */
package com.talleren.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The purchase-agent cart shows the buyer's lines from the server, grouped by agent. */
@RunWith(RobolectricTestRunner.class)
public class PCSShoppingCarActivityTest extends BusinessTestBase {

    @Test
    public void showsTheCartLines() throws Exception {
        registerBuyer();
        addAgentCartLine();
        Activity cart = Robolectric.buildActivity(PCSShoppingCarActivity.class).setup().get();
        // The group count is polled rather than read once because the lines come from the test
        // server after setup has returned.
        settleUntil(() -> ((ExpandableListView) cart.findViewById(R.id.my_list)).getExpandableListAdapter().getGroupCount() > 0, 10000);
        layOut(cart);
        String shown = texts(cart);
        assertTrue(shown, shown.contains("Tuna cat treats") && shown.contains("Tokyo Pet Buyer"));
    }
}
