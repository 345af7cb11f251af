/*
 * Drives the push receiver with hand-built intents. The first test delivers a received notice and
 * checks that the store gained one row and that a "com.activity" broadcast went out. The second
 * makes the test server issue a real push by redeeming a gift card, delivers it as received and
 * then opened, and waits until the server marks it read and the local rows are gone; the started
 * screen must be IntegralActivity. The third opens a notice with empty extras and expects
 * HomeActivity. server and settleUntil come from AppTestBase.
 */
package com.Ixranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.DAO.DataHelper;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The push receiver: a notification is kept as unread, and opening it marks it read and opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest extends AppTestBase {

    /**
     * Builds an intent in the shape the receiver reads: the action, the JSON string under the
     * EXTRA key and a fixed alert text.
     */
    private static Intent push(String action, String extra) {
        return new Intent(action).putExtra("cn.jpush.android.EXTRA", extra).putExtra("cn.jpush.android.ALERT", "News");
    }

    @Test
    public void receivedNotificationIsKeptUnread() {
        Application app = RuntimeEnvironment.getApplication();
        // The count is taken relative to this starting value, because the store isn't cleared here
        // and may hold rows from earlier tests.
        long before = new DataHelper(app).ActionNum("activity_update");

        new MyReceiver().onReceive(app, push("cn.jpush.android.intent.NOTIFICATION_RECEIVED",
                "{\"module\":\"activity\",\"action\":\"activity_update\",\"push_id\":\"9001\",\"activity_id\":\"1\"}"));

        assertEquals(before + 1, new DataHelper(app).ActionNum("activity_update"));
        boolean told = false;
        // Any broadcast with that action counts. The |= keeps told true once one is found.
        for (Intent i : shadowOf(app).getBroadcastIntents()) told |= "com.activity".equals(i.getAction());
        assertTrue("the badges are told to recount", told);
    }

    @Test
    public void openedNotificationIsReadAndOpensItsScreen() throws Exception {
        TestAccounts.loggedInUser(server);
        server.markGiftCardIssued("PUSH-CARD-1", 50);
        post("api/rest/giftpoint", "{\"serial_number\":\"PUSH-CARD-1\"}"); // the server pushes "points added"
        Map<String, Object> p = null;
        // Takes the last point_add record the server holds, so the push from this redeem wins over
        // any earlier one with the same action.
        for (Map<String, Object> x : server.records("pushes")) if ("point_add".equals(x.get("action"))) p = x;
        assertNotNull(p);
        String id = String.valueOf(p.get("push_id"));
        Application app = RuntimeEnvironment.getApplication();
        // let Home's own fetch of the unread pushes (after the login) store this notice first, if it will
        settleUntil(() -> new DataHelper(app).ActionNum("point_add") >= 1, 10000);
        // The extra carries the server record's push_id, so the receiver's read report reaches
        // that same record.
        String extra = "{\"module\":\"shopping\",\"action\":\"point_add\",\"push_id\":\"" + id + "\",\"order_id\":\"0\"}";
        new MyReceiver().onReceive(app, push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", extra));
        // Home's own fetch of the unread pushes may have stored the same notice already
        assertTrue(new DataHelper(app).ActionNum("point_add") >= 1);

        // Drains every activity started so far, so the next getNextStartedActivity returns the one
        // the notification opens.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens opened before (login) are not what the notification opens
        }
        new MyReceiver().onReceive(app, push("cn.jpush.android.intent.NOTIFICATION_OPENED", extra));
        // Both effects happen asynchronously: the server's read flag and the removal of the local
        // rows. The wait gives up after 10 seconds.
        settleUntil(() -> "1".equals(String.valueOf(server.record("pushes", id).get("read")))
                && new DataHelper(app).ActionNum("point_add") == 0, 10000);

        // Every point_add row goes, including a copy stored by Home's fetch, so the count ends at
        // 0 rather than just dropping by one.
        assertEquals(0, new DataHelper(app).ActionNum("point_add"));
        assertEquals("1", String.valueOf(server.record("pushes", id).get("read")));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.main.activity.IntegralActivity", opened.getComponent().getClassName());
    }

    @Test
    public void openedNotificationWithoutAnActionOpensHome() throws Exception {
        TestAccounts.loggedInUser(server);
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens opened before (login) are not what the notification opens
        }
        // a plain notice sent to every device: no module, no action
        new MyReceiver().onReceive(app, push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{}"));

        // With "{}" there is no action to route on, and the notice opens HomeActivity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.main.activity.HomeActivity", opened.getComponent().getClassName());
    }

    /** Posts as the logged-in customer (the app's own token), as another screen of the app would. */
    private static void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-Oc-Access-Token", MainApplication.getInstance().getToken());
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the reply makes the request complete. For a 400-or-higher reply getInputStream
        // throws, which fails the test at this step.
        c.getInputStream().readAllBytes();
    }
}
