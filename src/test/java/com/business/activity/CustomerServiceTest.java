/*
 * Checks two entries of the merchant home screen's "more" popup: customer service starts the chat
 * room with a fixed conversation extra, and settings starts SettingActivity. tapMenu presses the
 * top bar's icon and then takes the entry from the latest popup window, so it has to be called
 * again for each entry.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.main.activity.SettingActivity;
import com.renlania.chat.ui.ChatRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "more" menu's customer service opens the chat with the platform's service account; its settings entry opens the settings. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends BusinessTestBase {

    /** Opens the "more" popup from the top bar and presses its entry. */
    private static void tapMenu(BusinessActivity home, int item) {
        press(home.findViewById(R.id.imgView_more_1));
        // The popup is not in the activity's view tree. Robolectric's application shadow keeps the
        // latest popup window, and its content view holds the entries.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        press(menu.findViewById(item));
    }

    @Test
    public void serviceChatAndSettingsOpen() {
        loginMerchant();
        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        tapMenu(home, R.id.layout_service_1);
        // The chat is started only after some asynchronous work, so the test waits until it is the
        // last activity started before taking the intent.
        settleUntil(() -> startedLast(ChatRoomActivity.class), 10000);
        // getNextStartedActivity consumes the chat intent, so the settings check below reads the
        // intent started after it.
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertNotNull("no chat opened", chat);
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must be opened with exactly this cId extra.
        assertEquals("264", chat.getStringExtra("cId"));
        tapMenu(home, R.id.layout_setting_1);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
