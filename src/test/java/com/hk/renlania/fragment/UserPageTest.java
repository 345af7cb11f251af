/*
 * Logs in, opens the pet circle, and presses the view whose click handler is account. It then
 * waits until the screen's texts include the nickname and telephone the test server holds for the
 * logged-in user.
 */
package com.hk.renlania.fragment;

import static org.junit.Assert.assertTrue;

import com.hk.renlania.SocialLogin;
import com.hk.renlania.activity.RenlaNiaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** See my profile summary in the pet circle: "account" shows my nickname and telephone as the server has them. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest extends SocialLogin {

    @Test
    public void showsMyProfile() {
        login();
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        // A short settle lets the screen finish its start-up work before the press.
        settle(300);

        press(withHandler(circle, "account"));
        settleUntil(() -> texts(circle).contains("Merchant Mia"), 10000);

        assertTrue(texts(circle), texts(circle).contains("Merchant Mia"));
        assertTrue(texts(circle), texts(circle).contains("61234567"));
    }
}
