/*
 * Opens SaveLifeActivity on tab 0 without any login and presses the contact-us tab. It then waits
 * up to ten seconds for the programme text served by the test server to appear among the screen's
 * texts.
 */
package com.brivoRa.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.brivoRa.activity.SaveLifeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "contact us" tab shows the charity programme's text from the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactusFragmentTest extends AppTestBase {

    @Test
    public void aboutTextShows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "0");
        Activity life = Robolectric.buildActivity(SaveLifeActivity.class, intent).setup().get();
        settle(500);
        press(life.findViewById(R.id.layout_callus));
        settleUntil(() -> texts(life).contains("Donate goods to animal rescues."), 10000);
        // All of the screen's texts are the failure message, so a missing text shows what was on
        // screen instead.
        assertTrue(texts(life), texts(life).contains("Donate goods to animal rescues."));
    }
}
