/*
 * Drives Httpconection.HttpClientGet against the server's routes and checks what the app does
 * after each kind of failing answer. server.markFailing makes a route fail with a chosen status
 * for a number of requests, and route turns a Global address into the route key it expects. The
 * 401 test first sets up and settles a HomeActivity. It then waits up to ten seconds for the token
 * to change, because the refresh completes after HttpClientGet has already returned "error".
 */
package com.example.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.hk.renlania.network.util.Global;
import com.main.activity.HomeActivity;
import com.main.activity.MySetting;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The status handling every request rests on: 401 refreshes the token, 406 logs out, other errors are retried then give null. */
@RunWith(RobolectricTestRunner.class)
public class HttpconectionTest extends AppTestBase {

    @Test
    public void unauthorizedAnswerMakesHomeRefreshTheToken() throws Exception {
        TestAccounts.loggedInUser(server);
        TestAccounts.bindFloatingService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(300);
        MainApplication app = MainApplication.getInstance();
        String old = app.getToken();
        // Only one request fails here, so the token refresh that follows is answered normally.
        server.markFailing(route(Global.methods_point), 401, 1);

        assertEquals("error", Httpconection.HttpClientGet(home, Global.methods_point));
        settleUntil(() -> !old.equals(app.getToken()), 10000);

        assertNotEquals(old, app.getToken());
        // The old token must be gone from the server's tokens and the new one stored, which shows
        // the session itself was replaced, not only the local copy.
        assertNull(server.record("tokens", old));
        assertNotNull(server.record("tokens", app.getToken()));
        assertTrue(app.getIflogin());
    }

    @Test
    public void notAcceptableAnswerLogsOutAndOpensMySetting() throws Exception {
        TestAccounts.loggedInUser(server);
        MainApplication app = MainApplication.getInstance();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears earlier starts so the final assertion sees only the screen opened by the 406
        // handling.
        shadowOf(app).clearNextStartedActivities();
        server.markFailing(route(Global.methods_point), 406, 1);

        assertEquals("error", Httpconection.HttpClientGet(screen, Global.methods_point));

        assertFalse(app.getIflogin());
        assertNull(app.getToken());
        assertNull(app.getRefresh_token());
        assertEquals("0", app.getCustomer_id());
        SharedPreferences prefs = app.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        assertNull(prefs.getString("password", null));
        assertEquals("0", prefs.getString("shop_id", null));
        assertEquals(MySetting.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherErrorIsRetriedAndGivesNullWhenItLasts() throws Exception {
        MainApplication app = MainApplication.getInstance();
        String path = route(Global.country_codes);
        // Two 500 failures are still absorbed by the retries, so a JSON success reply is expected;
        // the three 404 failures below outlast them and give null.
        server.markFailing(path, 500, 2);
        String reply = Httpconection.HttpClientGet(app, Global.country_codes);
        assertTrue(reply, reply != null && reply.contains("\"success\":true"));

        server.markFailing(path, 404, 3);
        assertNull(Httpconection.HttpClientGet(app, Global.country_codes));
        // Unlike a 406, a lasting error opens no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The path the server stand-in routes for one of Global's addresses. */
    private static String route(String url) {
        // Assumes url begins with server.baseUrl(). For example, base + "/api//rest/x/?a=1"
        // becomes "/api//rest/x/" after the query is cut, then "/api/rest/x/" after the slashes
        // collapse, then "api/rest/x" once the edge slashes are dropped.
        String p = url.substring(server.baseUrl().length()).split("\\?")[0].replaceAll("/+", "/");
        p = p.startsWith("/") ? p.substring(1) : p;
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }
}
