/*
 * Checks the splash screen's two routes, using the userinfo preferences and the queue of started
 * activities. The first run has no saved setting, and the splash starts the language screen with
 * setting "1". Once that value is saved, a second splash starts Home with gotoMy 1. The order
 * matters, because the second half depends on the preference the test writes in between.
 */
package com.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash opens the language screen on the first run, else Home with the login on top. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void firstRunOpensLanguageThenLaterRunsOpenHomeForLogin() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Waits until the splash has started the language screen, since it does so after a delay,
        // not during setup.
        settleUntil(() -> startedLast(LanguageActivity.class), 10000);
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("1", first.getStringExtra("setting"));

        // commit writes synchronously, so the value is saved before the second splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .edit().putString("setting", "1").commit();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        settleUntil(() -> startedLast(HomeActivity.class), 10000);
        Intent later = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), later.getComponent().getClassName());
        // The default of 0 means a missing extra fails this check instead of passing.
        assertEquals(1, later.getIntExtra("gotoMy", 0));
    }
}
