/*
 * Runs the password change twice for the same logged-in user. change builds a fresh
 * ChangepwdActivity, fills the old, new and confirm fields, presses confirm, and waits for the
 * progress dialog to close. With a wrong old password the screen stays open and the server keeps
 * secret1. With the right one the screen finishes and the server holds newpass8.
 */
package com.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** A logged-in user changes the password; a wrong old password is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChangepwdActivityTest extends AppTestBase {

    @Test
    public void changesPasswordOnlyWithTheRightOldOne() throws Exception {
        String tel = TestAccounts.loggedInUser(server);

        ChangepwdActivity wrong = change("not-mine", "newpass8");
        assertFalse(wrong.isFinishing());
        // The refused change must leave the account's starting password in place.
        assertEquals("secret1", customer(tel).get("password"));

        ChangepwdActivity right = change("secret1", "newpass8");
        assertTrue(right.isFinishing());
        assertEquals("newpass8", customer(tel).get("password"));
    }

    private static ChangepwdActivity change(String old, String password) {
        ChangepwdActivity screen = Robolectric.buildActivity(ChangepwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.old_pass_word)).setText(old);
        ((EditText) screen.findViewById(R.id.mima_et_password)).setText(password);
        ((EditText) screen.findViewById(R.id.mima_et_confirm)).setText(password);
        press(screen.findViewById(R.id.mima_qr));
        // the answer has come when the progress dialog the tap showed is gone (on success and on refusal)
        settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        return screen;
    }

    /**
     * Scans every customer record for a matching telephone and fails the test when none has it.
     */
    private static Map<String, Object> customer(String tel) {
        for (Map<String, Object> c : server.records("customers")) {
            if (tel.equals(c.get("telephone"))) {
                return c;
            }
        }
        throw new AssertionError("no customer " + tel);
    }
}
