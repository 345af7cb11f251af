/*
 * Robolectric test that follows one notice through its whole path. A redeem makes the server send
 * a "points added" notice, Home shows it as an unread badge, NoticeActivity lists it under
 * Shopping with a count of 1, NoticeitemActivity shows it, and tapping it marks the server's push
 * read and opens IntegralActivity. Each screen is built from the intent the previous one started,
 * which next() pops from the application's queue.
 */
package com.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** A notice shows as unread on Home and in its module, and reading it opens its target and marks it read. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest extends AppTestBase {

    @After
    public void leaveTheChat() {
        ChatCleanup.leaveChat();
    }

    @Test
    public void readingANoticeMarksItReadAndOpensPoints() throws Exception {
        String tel = TestAccounts.loggedInUser(server);
        PointSteps.redeem(server, tel, 100); // the server sends a "points added" notice
        new com.DAO.DataHelper(RuntimeEnvironment.getApplication()).Delpush(); // no earlier user's notices on the device, as after a logout
        TestAccounts.bindFloatingService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView badge = home.findViewById(R.id.unread_msg_number_message);
        settleUntil(() -> badge.getVisibility() == View.VISIBLE, 10000);
        // Because the local notices were cleared, the badge counts only this test's notice.
        assertEquals("1", badge.getText().toString());
        // Clearing the queue leaves next() with only the intents started by the presses below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        press(home.findViewById(R.id.ll_contact_message));
        NoticeActivity modules = Robolectric.buildActivity(NoticeActivity.class, next()).setup().get();
        ListView moduleList = modules.findViewById(R.id.listview_notice);
        int shopping = -1;
        for (int i = 0; i < moduleList.getAdapter().getCount(); i++) {
            String row = GetCashActivityTest.rowText(shown(shownRow(modules, moduleList, i)));
            // A module row reads as its name, its unread count and a trailing separator, so
            // Shopping must read "Shopping | 1 | ".
            if (row.startsWith("Shopping | ")) {
                shopping = i;
                assertEquals("Shopping | 1 | ", row);
            }
        }
        tapRow(moduleList, shownRow(modules, moduleList, shopping));
        NoticeitemActivity notices = Robolectric.buildActivity(NoticeitemActivity.class, next()).setup().get();
        ListView list = notices.findViewById(R.id.listview_notice_item);
        settleUntil(() -> {
            // Laid out again on every poll, so rows for data that arrived late get views that can
            // be found.
            layOut(notices);
            return LocalSteps.rowWith(list, "100 points added") != null;
        }, 10000);
        View notice = LocalSteps.rowWith(list, "100 points added");
        assertTrue("no row shows the notice", notice != null);

        tapRow(list, notice);
        // Reading the notice sets the server's push record to read, and the wait ends when that
        // has happened.
        settleUntil(() -> "1".equals(String.valueOf(myPush().get("read"))), 10000);

        assertEquals("1", String.valueOf(myPush().get("read")));
        assertEquals(IntegralActivity.class.getName(), next().getComponent().getClassName());
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Map<String, Object> myPush() {
        String me = MainApplication.getInstance().getCustomer_id();
        // Returns the first push for the logged-in customer, which in this test is the one the
        // redeem caused.
        for (Map<String, Object> p : server.records("pushes")) {
            if (me.equals(String.valueOf(p.get("customer_id")))) {
                return p;
            }
        }
        throw new AssertionError("no push for " + me);
    }
}
