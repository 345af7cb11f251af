/*
 * Robolectric tests of login, registration and logout on MySetting, all run against the stub
 * server. Accounts come from TestAccounts, and each test checks both the app's state
 * (MainApplication, visible layouts, whether the screen is finishing) and the server's records.
 * The first test also checks that Home with gotoMy set to 1 forwards to MySetting, and that a Home
 * built after the login shows the user.
 */
package com.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Log in, register and log out on the "My" screen, and Home after a login. */
@RunWith(RobolectricTestRunner.class)
public class MySettingTest extends AppTestBase {

    @Test
    public void registeredUserLogsInAndHomeShowsThem() throws Exception {
        String tel = TestAccounts.newTelephone();
        TestAccounts.register(server, tel, "secret1");
        TestAccounts.bindFloatingService();
        // With "gotoMy" set to 1, Home starts MySetting by itself, which the test checks below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("gotoMy", 1)).setup().get();
        settle(500);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MySetting.class.getName(), next.getComponent().getClassName());

        MySetting my = TestAccounts.login(tel, "secret1");

        // MySetting closes itself only when the login succeeds.
        assertTrue(my.isFinishing());
        assertTrue(MainApplication.getInstance().getIflogin());
        // A new Home is built so that it reads the logged-in state from the start.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(800);
        assertEquals(View.VISIBLE, home.findViewById(R.id.infor_layout).getVisibility());
        String shown = texts(home);
        // The info row must read the nickname ("Nick " plus the telephone) and a points label with
        // 0 points, between the separators that texts() puts in.
        assertTrue(shown, shown.contains("| Nick " + tel + " | " + home.getString(R.string.point_1) + ":0 |"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String tel = TestAccounts.newTelephone();
        TestAccounts.register(server, tel, "secret1");

        MySetting my = TestAccounts.login(tel, "wrong-one");

        // A refused login leaves the screen open with its login layout showing.
        assertFalse(my.isFinishing());
        assertFalse(MainApplication.getInstance().getIflogin());
        assertEquals(View.VISIBLE, my.findViewById(R.id.layout_login).getVisibility());
    }

    @Test
    public void registerWithSmsCodeLogsIn() {
        String tel = TestAccounts.newTelephone();
        MySetting my = TestAccounts.loginScreen();
        // Switches the form to registration before the fields are filled in.
        press(my.findViewById(R.id.tv_tab_register));
        ((EditText) my.findViewById(R.id.et_account)).setText(tel);
        press(my.findViewById(R.id.tv_send_code));
        // The server keeps the code it would send by SMS, and the test reads it back instead.
        settleUntil(() -> server.verificationCode(tel) != null, 10000);
        ((EditText) my.findViewById(R.id.et_code)).setText(server.verificationCode(tel));
        ((EditText) my.findViewById(R.id.et_password)).setText("secret2");
        ((EditText) my.findViewById(R.id.et_confirm)).setText("secret2");
        ((EditText) my.findViewById(R.id.et_nickname)).setText("Newcomer");
        press(my.findViewById(R.id.bt_login));
        settleUntil(my::isFinishing, 10000);

        assertTrue(my.isFinishing());
        assertTrue(MainApplication.getInstance().getIflogin());
        assertEquals("Newcomer", MainApplication.getInstance().getMyData().getNickname());
        boolean stored = false;
        for (Map<String, Object> c : server.records("customers")) {
            // Accumulates over every record, so any record with this telephone and nickname is
            // enough.
            stored |= tel.equals(c.get("telephone")) && "Newcomer".equals(c.get("nickname"));
        }
        assertTrue(stored);
    }

    @Test
    public void logoutForgetsTheUserAndEndsTheSession() throws Exception {
        TestAccounts.loggedInUser(server);
        String token = MainApplication.getInstance().getToken();
        // The session token must exist on the server before the logout, or the check after it
        // would prove nothing.
        assertNotNull(server.record("tokens", token));
        MySetting my = Robolectric.buildActivity(MySetting.class).setup().get();
        assertEquals(View.VISIBLE, my.findViewById(R.id.layout_user).getVisibility());

        press(my.findViewById(R.id.bt_logout));
        settleUntil(() -> my.findViewById(R.id.layout_login).getVisibility() == View.VISIBLE, 10000);

        assertFalse(MainApplication.getInstance().getIflogin());
        // Logging out removes the token's record on the server.
        assertNull(server.record("tokens", token));
        assertEquals(View.VISIBLE, my.findViewById(R.id.layout_login).getVisibility());
    }
}
