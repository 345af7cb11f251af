/*
 * Signs in a buyer, opens the charity module and opens the popup menu under imgView_more. The menu
 * view is taken from the latest popup window Robolectric recorded. That one view is reused for the
 * service, settings and home entries in that order. Home comes last because pressing it must
 * finish the activity.
 */
package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;
import com.renlania.chat.ui.ChatRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The charity module's menu opens the customer-service chat, the settings, or goes back home. */
@RunWith(RobolectricTestRunner.class)
public class SaveLifeMenuTest extends BuyerLogin {

    /**
     * Pops started intents until one names the given screen and discards the rest. It returns null
     * when none does.
     */
    private static Intent started(Activity from, String screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(screen)) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void menuOpensServiceSettingsAndHome() throws Exception {
        loginBuyer();
        Activity life = Robolectric.buildActivity(SaveLifeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "0")).setup().get();
        settle(500);
        press(life.findViewById(R.id.imgView_more));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        press(menu.findViewById(R.id.layout_savelife_service));
        // once signed in to the chat, the page opens the chat room from a thread of its own
        settleUntil(() -> startedLast(ChatRoomActivity.class), 10000);
        Intent chat = started(life, ChatRoomActivity.class.getName());
        // The chat room's cId extra must carry the value this setup uses for customer service.
        assertEquals("264", chat.getStringExtra("cId"));

        press(menu.findViewById(R.id.layout_savelife_setting));
        // The check is non-null only, because started returns null when no settings screen was
        // started.
        assertTrue(started(life, com.main.activity.SettingActivity.class.getName()) != null);

        press(menu.findViewById(R.id.layout_savelife_return_home));
        assertTrue(life.isFinishing());
    }
}
