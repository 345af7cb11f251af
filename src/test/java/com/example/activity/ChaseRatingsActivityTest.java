/*
 * Checks the follow-up rating offered on the order page of a received, already-rated order. The
 * test rates through OrderSteps, taps the follow-up link and fills the first product row of
 * ChaseRatingsActivity. It then checks that the text is stored as comment_additional on the
 * order's rating and that the link is gone.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** From the order page: a follow-up for every product of a rated order (my ratings' path is in RatedActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class ChaseRatingsActivityTest extends AppTestBase {

    @Test
    public void theFollowUpOfARatedOrderIsStoredOnItsRating() throws Exception {
        // Makes a received order holding product 1 and returns its id.
        String order = OrderSteps.receivedOrder("1");
        // Rates the order first, because the follow-up link only shows for a rated order.
        OrderSteps.rate(order, false, "Tasty");
        OrdersitemActivity detail = OrderSteps.openOrder(order);
        // GONE at this point would mean the order was not seen as rated.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_allow_rating_additiona).getVisibility());
        press(detail.findViewById(R.id.tv_allow_rating_additiona));
        Intent open = shadowOf(detail).getNextStartedActivity();

        ChaseRatingsActivity chase = Robolectric.buildActivity(ChaseRatingsActivity.class, open).setup().get();
        ListView rows = chase.findViewById(R.id.listView);
        // Rows appear only after the order's products load.
        settleUntil(() -> rows.getChildCount() > 0, 10000);
        // textsOf reads every text in the row, which is how the product's name is checked.
        assertTrue(OrderSteps.textsOf(rows.getChildAt(0)).contains("Chicken dog food 2kg"));
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_comment)).setText("Bought it again");
        press(withHandler(chase, "submit"));
        // The screen finishes only once the server accepts the follow-up.
        settleUntil(chase::isFinishing, 10000);

        Map<String, Object> rating = OrderSteps.ratingOf(order);
        assertEquals("Bought it again", rating.get("comment_additional"));
        // one follow-up an order: the order page no longer offers it
        assertEquals(View.GONE, OrderSteps.openOrder(order).findViewById(R.id.tv_allow_rating_additiona).getVisibility());
    }
}
