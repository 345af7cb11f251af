/*
 * Registers a fresh number with secret1 and opens ForgottenActivity. One test picks +852 in
 * GetCountryCodeActivity and hands its result back, while the other keeps the code the screen
 * starts with. resetAndLogIn then asks for an SMS code, reads the code the test server made,
 * enters it with the new password twice, and presses reset. Once the screen finishes, it logs in
 * with the new password and checks the user's nickname.
 */
package com.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A forgotten password is reset with an SMS code; the new one then logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgottenActivityTest extends AppTestBase {

    @Test
    public void resetWithSmsCodeThenLogInWithNewPassword() throws Exception {
        String tel = TestAccounts.newTelephone();
        TestAccounts.register(server, tel, "secret1");
        ForgottenActivity screen = Robolectric.buildActivity(ForgottenActivity.class).setup().get();

        // The country-code picker is started for a result, and its Intent is replayed to build
        // GetCountryCodeActivity.
        press(screen.findViewById(R.id.layout_telephone_code));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        GetCountryCodeActivity picker = Robolectric.buildActivity(GetCountryCodeActivity.class, pick).setup().get();
        ListView codes = picker.findViewById(R.id.lv);
        settleUntil(() -> codes.getChildCount() > 0, 10000);
        for (int i = 0; i < codes.getChildCount(); i++) {
            View row = codes.getChildAt(i);
            // Only rows already laid out are searched. Pressing the +852 row sets the picker's
            // result.
            if (((TextView) row.findViewById(R.id.tv_number)).getText().toString().equals("+852")) {
                press(row.findViewById(R.id.ll_item));
            }
        }
        // Hands the picker's result back to the screen, as the system would when the picker
        // closes.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        resetAndLogIn(screen, tel, "fresh99");
    }

    /** A Hong Kong user leaves the country code as the screen starts it (852) and is found. */
    @Test
    public void resetWithoutOpeningTheCodePicker() throws Exception {
        String tel = TestAccounts.newTelephone();
        TestAccounts.register(server, tel, "secret1");
        ForgottenActivity screen = Robolectric.buildActivity(ForgottenActivity.class).setup().get();
        // The code field starts out holding 852.
        assertEquals("852", ((TextView) screen.findViewById(R.id.tv_telephone_code)).getText().toString());
        resetAndLogIn(screen, tel, "fresh88");
    }

    private static void resetAndLogIn(ForgottenActivity screen, String tel, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.user_tele)).setText(tel);
        press(screen.findViewById(R.id.login_tele_code));
        // each request makes a new code: read it once the screen has the answer (its progress dialog is gone)
        settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        String code = server.verificationCode(tel);
        assertNotNull(code);
        ((EditText) screen.findViewById(R.id.pwd_tele)).setText(code);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_new_password_1)).setText(password);
        press(screen.findViewById(R.id.bt_forgotten));
        // Finishing marks a successful reset.
        settleUntil(screen::isFinishing, 10000);

        assertTrue(screen.isFinishing());
        // Logging in with the new password proves it replaced secret1. The nickname "Nick " plus
        // the number is the one the account was registered with.
        TestAccounts.login(tel, password);
        assertTrue(MainApplication.getInstance().getIflogin());
        assertEquals("Nick " + tel, MainApplication.getInstance().getMyData().getNickname());
    }
}
