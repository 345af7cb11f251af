/*
 * Saves the profile twice through save, which builds EditAccount_infoActivity, enters a nickname
 * and an e-mail, presses confirm, and waits for the progress dialog to close. A bad address leaves
 * the screen open and the server nickname at its starting "Nick " plus telephone. A good address
 * finishes the screen and stores the nickname and e-mail both on the server and in the
 * application's own data.
 */
package com.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** The user edits the profile; the server and the app keep it, a bad e-mail is refused. */
@RunWith(RobolectricTestRunner.class)
public class EditAccount_infoActivityTest extends AppTestBase {

    private static EditAccount_infoActivity save(String nickname, String email) {
        EditAccount_infoActivity screen = Robolectric.buildActivity(EditAccount_infoActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.info_et_nickname)).setText(nickname);
        ((EditText) screen.findViewById(R.id.info_et_email)).setText(email);
        press(screen.findViewById(R.id.info_bt_qr));
        // the answer has come when the progress dialog the tap showed is gone (on success and on refusal)
        settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        return screen;
    }

    @Test
    public void savesTheProfileAndRefusesABadEmail() throws Exception {
        String tel = TestAccounts.loggedInUser(server);
        String customer = MainApplication.getInstance().getCustomer_id();

        assertFalse(save("Kitty", "not-an-address").isFinishing());
        // The refused save must leave the nickname the account was created with.
        assertEquals("Nick " + tel, server.record("customers", customer).get("nickname"));

        assertTrue(save("Kitty", "kitty@app.example").isFinishing());
        assertEquals("Kitty", server.record("customers", customer).get("nickname"));
        assertEquals("kitty@app.example", server.record("customers", customer).get("email"));
        // The application's cached profile is updated as well as the server record.
        assertEquals("Kitty", MainApplication.getInstance().getMyData().getNickname());
    }
}
