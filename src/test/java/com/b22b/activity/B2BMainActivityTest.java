/*
 * Drives the B2B home screen through Robolectric in three scenarios. Without a buyer, it checks
 * which tab buttons show and that the rb_myself tab leads to MySetting. With a buyer from
 * newBuyer, it opens the imgView_more_1 popup and follows its entries. Each scenario builds its
 * own B2BMainActivity, uses settleUntil to wait for views that appear only after asynchronous
 * work, and reads started intents from the Robolectric shadows.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;
import com.main.activity.MySetting;
import com.main.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The marketplace asks a logged-out user to log in; its "more" menu opens the settings, returns home and opens the service chat. */
@RunWith(RobolectricTestRunner.class)
public class B2BMainActivityTest extends B2BBuyerSteps {

    @Test
    public void loggedOutUserIsAskedToLogIn() {
        // No newBuyer call precedes this build, so the visibility checks below describe the screen
        // as it is with no buyer.
        B2BMainActivity main = Robolectric.buildActivity(B2BMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_jiameng).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rb_my_provider).getVisibility());
        press(((RadioButton) main.findViewById(R.id.rb_myself)));
        // ti_shi_button is not in the view tree right after the tab press, so the test waits for
        // it before pressing it.
        settleUntil(() -> main.findViewById(R.id.ti_shi_button) != null, 10000);
        press(main.findViewById(R.id.ti_shi_button));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MySetting.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void moreMenuOpensSettingsAndReturnsHome() throws Exception {
        newBuyer();
        B2BMainActivity main = Robolectric.buildActivity(B2BMainActivity.class).setup().get();
        settleUntil(() -> main.findViewById(R.id.imgView_more_1) != null, 10000);
        press(main.findViewById(R.id.imgView_more_1));
        // The popup is found through the application's shadow, and its content view is kept in
        // menu. The later press on layout_return_home_1 therefore reuses the same popup without
        // reopening it.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        press(menu.findViewById(R.id.layout_setting_1));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        press(menu.findViewById(R.id.layout_return_home_1));
        // This entry finishes the home activity instead of starting another, so isFinishing is the
        // check.
        assertTrue(main.isFinishing());
    }

    @Test
    public void moreMenuOpensTheServiceChat() throws Exception {
        newBuyer();
        B2BMainActivity main = Robolectric.buildActivity(B2BMainActivity.class).setup().get();
        settleUntil(() -> main.findViewById(R.id.imgView_more_1) != null, 10000);
        press(main.findViewById(R.id.imgView_more_1));
        press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_service_1));
        // The chat's intent is read from the application's shadow, not shadowOf(main), and only
        // after startedLast reports ChatRoomActivity as the last start.
        settleUntil(() -> startedLast(com.renlania.chat.ui.ChatRoomActivity.class), 10000);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.renlania.chat.ui.ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("264", chat.getStringExtra("cId"));
    }
}
