/*
 * Checks the My tab's head row for a new buyer who redeemed a gift card worth 250 points. The
 * server marks the card issued, and Global.giftpoint is called with its serial. The tab must then
 * read "Points available: 250" and open IntegralActivity when tapped. head reads the point text
 * from the first row as laid out on screen, so it sees what a user would see.
 */
package com.business.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.activity.BusinessActivity;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;
import com.main.activity.IntegralActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The My tab shows the buyer's points balance in its first row, which opens the points screen. */
@RunWith(RobolectricTestRunner.class)
public class MySettingFragmentTest extends BusinessTestBase {

    /** The points line of the list's head row, as the list lays it out on the screen. */
    private static String head(Activity screen, ListView rows) {
        return ((TextView) shown(shownRow(screen, rows, 0).findViewById(R.id.biz_tv_point))).getText().toString();
    }

    @Test
    public void showsPointsAndOpensThem() throws Exception {
        registerBuyer();
        // nanoTime makes a serial that differs from run to run, so this card cannot clash with one
        // issued elsewhere.
        String serial = "GC" + System.nanoTime();
        server.markGiftCardIssued(serial, 250);
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // The gift card call is made before BusinessActivity is built, so the tab's first load can
        // already find the 250 points.
        Httpconection.httpClient(context, Global.giftpoint, new JSONObject().put("serial_number", serial));
        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        settle(500);
        press(home.findViewById(R.id.layout_3)); // the bottom bar's My tab
        ListView rows = home.findViewById(R.id.list_view);
        // Waits only until 250 appears, then checks the exact wording once.
        settleUntil(() -> head(home, rows).contains("250"), 10000);
        assertEquals("Points available: 250", head(home, rows));
        tapRow(rows, shownRow(home, rows, 0));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(IntegralActivity.class.getName(), next.getComponent().getClassName());
    }
}
