/*
 * Logs in a test user, enters the current password and a fresh number on ChangeTelActivity, and
 * requests an SMS code. It reads the code the test server issued for that number and confirms. The
 * screen finishing and the server's telephone becoming the new number show the move went through.
 */
package com.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The user moves the account to a new mobile number with the password and an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ChangeTelActivityTest extends AppTestBase {

    @Test
    public void newNumberIsConfirmedWithTheSmsCode() throws Exception {
        TestAccounts.loggedInUser(server);
        String customer = MainApplication.getInstance().getCustomer_id();
        String newTel = TestAccounts.newTelephone();
        ChangeTelActivity screen = Robolectric.buildActivity(ChangeTelActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.old_pass_word)).setText("secret1");
        ((EditText) screen.findViewById(R.id.new_tele)).setText(newTel);
        press(screen.findViewById(R.id.tv_code));
        // the screen has the answer (its progress dialog is gone) before "ok" builds the next request
        settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        ((EditText) screen.findViewById(R.id.et_code)).setText(server.verificationCode(newTel));
        press(screen.findViewById(R.id.bt_ok));
        // Finishing is the sign that the confirm request succeeded.
        settleUntil(screen::isFinishing, 10000);

        assertTrue(screen.isFinishing());
        Map<String, Object> me = server.record("customers", customer);
        assertEquals(newTel, me.get("telephone"));
    }
}
