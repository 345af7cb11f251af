/*
 * Opens the cart with no user logged in and presses buy twice. The first time the login dialog is
 * cancelled and nothing may start. The second time it is accepted, which must start MySetting and
 * nothing else. The application's started-activity queue is cleared after the cart loads, so the
 * checks see only what the two presses start.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.MySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Checkout is gated by the login: a logged-out buyer is asked to log in and sent to MySetting, and nothing else starts. */
@RunWith(RobolectricTestRunner.class)
public class NewCartActivityRulesTest extends AppTestBase {

    @Test
    public void loggedOutCheckoutAsksForALoginFirst() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(MainApplication.getInstance().getIflogin());
        NewCartActivity cart = Robolectric.buildActivity(NewCartActivity.class).setup().get();
        // Gives the cart time to finish loading before the queue is cleared.
        settle(300);
        shadowOf(app).clearNextStartedActivities();

        press(cart.findViewById(R.id.tv_cart_buy));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(cart.getString(R.string.Pleaselogin),
                ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        press(ask.findViewById(R.id.negativeButton));
        // A null next intent proves that the cancel started no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        press(cart.findViewById(R.id.tv_cart_buy));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MySetting.class.getName(), next.getComponent().getClassName());
        // A second null proves that accepting started exactly one screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
