/*
 * Opens PCSShoppingCarActivity for a freshly registered buyer who has one agent cart line. The
 * first test waits for a group in the ExpandableListView and checks that the item and agent names
 * show. The second enters edit mode, types an eleven-digit quantity, leaves edit mode and reads
 * the stored line back from the server's "purchasing_agent_carts" records.
 */
package com.talleren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The purchase-agent cart shows the buyer's lines from the server, grouped by agent. */
@RunWith(RobolectricTestRunner.class)
public class PCSShoppingCarActivityTest extends BusinessTestBase {

    @Test
    public void showsTheCartLines() throws Exception {
        registerBuyer();
        // The cart line is added after registering, so it belongs to the new buyer.
        addAgentCartLine();
        Activity cart = Robolectric.buildActivity(PCSShoppingCarActivity.class).setup().get();
        settleUntil(() -> ((ExpandableListView) cart.findViewById(R.id.my_list)).getExpandableListAdapter().getGroupCount() > 0, 10000);
        layOut(cart);
        String shown = texts(cart);
        assertTrue(shown, shown.contains("Tuna cat treats") && shown.contains("Tokyo Pet Buyer"));
    }

    /** In edit mode the buyer types a quantity too long for a number, then taps Done: the line keeps its quantity. */
    @Test
    public void keepsTheQuantityWhenTheTypedOneIsNoNumber() throws Exception {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        addAgentCartLine();
        Activity cart = Robolectric.buildActivity(PCSShoppingCarActivity.class).setup().get();
        ExpandableListView list = cart.findViewById(R.id.my_list);
        settleUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0, 10000);
        press(cart.findViewById(R.id.ll_edit));
        layOut(cart);
        EditText quantity = null;
        // Rows without an et_num view give null, so the loop stops at the first row that has one.
        for (int i = 0; quantity == null && i < list.getChildCount(); i++) {
            quantity = list.getChildAt(i).findViewById(R.id.et_num);
        }
        touch(cart, shown(quantity));
        // 99999999999 has eleven digits and exceeds Integer.MAX_VALUE, which is 2147483647.
        quantity.setText("99999999999");
        press(cart.findViewById(R.id.ll_edit));
        // Waits until the cart screen's background work has ended before the stored record is
        // read.
        settleUntil(() -> workersDone(PCSShoppingCarActivity.class), 10000);
        String me = MainApplication.getInstance().getCustomer_id();
        Map<String, Object> line = server.records("purchasing_agent_carts").stream()
                .filter(l -> me.equals(String.valueOf(l.get("customer_id")))).findFirst().orElseThrow();
        // The buyer's first cart record must still hold quantity 2.
        assertEquals("2", String.valueOf(line.get("quantity")));
    }
}
