/*
 * Drives the producer's fee editing before acceptance. openFees starts the fee list for an order
 * with the extras the card's button passes, then waits until the list's adapter is set. The test
 * taps the other fees row and checks that it starts OtherFeesActivity. It builds that activity
 * from the captured intent, fills in the name, price and note, and saves. Finally it checks that
 * the server total went from 1200.00 to 1250.00 and reopens the list to find the new fee row.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Before accepting an order the producer adds an extra fee, which the order total then includes. */
@RunWith(RobolectricTestRunner.class)
public class ModificationCostActivityTest extends B2BBuyerSteps {

    /**
     * Each call builds a fresh activity, so reopening after the save shows the fee lines as they
     * stand on the server then.
     */
    private static ListView openFees(String order) {
        // as the card's "change fees" button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModificationCostActivity.class)
                .putExtra("Modificationcost", order).putExtra("unit", "¥").putExtra("totalPrice", "1200.00");
        ModificationCostActivity fees = Robolectric.buildActivity(ModificationCostActivity.class, intent).setup().get();
        ListView lines = fees.findViewById(R.id.b2b_list);
        settleUntil(() -> lines.getAdapter() != null, 10000);
        return lines;
    }

    private static String title(ListView lines, int i) {
        return ((TextView) shownRow((android.app.Activity) lines.getContext(), lines, i).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void extraFeeIsAddedToTheOrderTotal() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        String order = placeOrderFromCart(buyer);
        loginProducer();
        ListView lines = openFees(order);
        assertEquals(3, lines.getAdapter().getCount()); // products, total, "other fees"
        assertEquals("Products", title(lines, 0));
        // Row 2 is the other fees entry; tapping it only records the started intent, which the
        // next line reads back.
        tapRow(lines, shownRow((android.app.Activity) lines.getContext(), lines, 2));
        Intent next = shadowOf((android.app.Activity) lines.getContext()).getNextStartedActivity();
        assertEquals(OtherFeesActivity.class.getName(), next.getComponent().getClassName());

        // Building OtherFeesActivity from the captured intent hands it whatever extras the fee
        // list put in, as a real start would.
        OtherFeesActivity fee = Robolectric.buildActivity(OtherFeesActivity.class, next).setup().get();
        shown((EditText) fee.findViewById(R.id.name_editext)).setText("Packing");
        shown((EditText) fee.findViewById(R.id.price_editext)).setText("50");
        shown((EditText) fee.findViewById(R.id.add_shuoming_edittext)).setText("Wooden crates");
        press(fee.findViewById(R.id.to_save));
        settleUntil(fee::isFinishing, 10000);
        assertTrue(fee.isFinishing());
        // Adding 50 to the 1200.00 order gives 1250.00; String.valueOf lets the check pass whether
        // the record keeps the total as a number or as text.
        assertEquals("1250.00", String.valueOf(server.record("b2b_orders", order).get("total_price")));

        ListView again = openFees(order);
        // The saved fee adds one row, so 3 becomes 4, and it sits at index 1, right after the
        // products row.
        assertEquals(4, again.getAdapter().getCount());
        assertEquals("Packing", title(again, 1));
    }
}
