/*
 * Tests for IntegralActivity against the stub server: a redeemed gift card is credited once, and
 * the screen shows the balance, the withdrawable amount and the history. PointSteps drives the
 * redeeming through the screen itself, and sumOnServer adds up the server's point records for the
 * logged-in customer. That way crediting is checked on the server as well as on the screen.
 */
package com.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The points balance and history, and redeeming gift points, on the points screen. */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest extends AppTestBase {

    @Test
    public void giftCardPointsAreCreditedOnce() throws Exception {
        String tel = TestAccounts.loggedInUser(server);

        IntegralActivity screen = PointSteps.redeem(server, tel, 500);

        // The redeem panel hides only after a successful redeem.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_point).getVisibility());
        assertEquals("500", sumOnServer());
        // the same card a second time is refused and the panel stays open
        int toasts = ShadowToast.shownToastCount();
        press(screen.findViewById(R.id.layout_get));
        press(screen.findViewById(R.id.tv_ok));
        settleUntil(() -> ShadowToast.shownToastCount() > toasts, 10000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_point).getVisibility());
        // The server total is still 500 after the refused second try.
        assertEquals("500", sumOnServer());
    }

    @Test
    public void showsBalanceWithdrawableAmountAndHistory() throws Exception {
        String tel = TestAccounts.loggedInUser(server);
        IntegralActivity empty = PointSteps.openPoints();
        // A new user's balance reads "0", and ll_image is visible while there is no history.
        assertEquals("0", text(empty, R.id.my_integral_num));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_image).getVisibility());
        PointSteps.redeem(server, tel, 1250);

        IntegralActivity screen = PointSteps.openPoints();

        assertEquals("1250", text(screen, R.id.my_integral_num));
        // The withdrawable amount is the balance divided by 100 with two decimals, so 1250 points
        // gives "12.50".
        assertEquals(screen.getString(R.string.can_point, "12.50"), text(screen, R.id.tv_integral_diyong));
        assertEquals("1250", MainApplication.getInstance().getMyData().getPoint());
        ListView list = screen.findViewById(R.id.listView);
        // The list has header views, so the wrapped adapter is unwrapped to count only history
        // rows.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        layOut(screen);
        // Subtracting the first visible position from the header count gives the child index of
        // the first history row. For example, one header with position 0 visible gives child 1.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()); // the row on the screen
        assertTrue(row != null && row.getHeight() > 0 && row.getGlobalVisibleRect(new Rect()));
        assertEquals("Gift points", ((TextView) row.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("+1250", ((TextView) row.findViewById(R.id.tv_point)).getText().toString());
    }

    private static String text(IntegralActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String sumOnServer() {
        long sum = 0;
        String me = MainApplication.getInstance().getCustomer_id();
        for (java.util.Map<String, Object> p : server.records("points")) {
            // Both sides are turned into strings, because the record's customer_id may not be a
            // String.
            if (me.equals(String.valueOf(p.get("customer_id")))) {
                // Fails with NumberFormatException if a record's point is not a whole number.
                sum += Long.parseLong(String.valueOf(p.get("point")));
            }
        }
        return String.valueOf(sum);
    }
}
