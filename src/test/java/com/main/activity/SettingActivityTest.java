package com.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.data.BusApplication;
import com.easemob.easeui.widget.EaseSwitchButton;
import com.example.activity.AboutActivity;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** From the settings screen: the about page, the display currency, the notification toggles. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestBase {

    @After
    public void forgetTheCurrencySymbol() {
        BusApplication.getInstance().setLeft_symbol(null); // kept process-wide; the next test starts without one
    }

    @Test
    public void aboutPageShowsTheServersInformation() {
        // The intent is whatever the settings row started, so the about screen gets the extras the
        // real tap would give it.
        Intent next = open(R.id.layout_set_renlania);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // The title comes from a reply, so the test polls up to ten seconds instead of asserting
        // right after setup.
        settleUntil(() -> texts(about).contains("About us"), 10000);

        String shown = texts(about);
        assertTrue(shown, shown.contains("About us"));
        WebView web = findWebView(about.getWindow().getDecorView());
        // The page body is loaded as data, not from a URL, so the shadow's last
        // loadDataWithBaseURL call holds the text to check.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("A pet lifestyle community."));
    }

    @Test
    public void choosingACurrencyMovesTheCheckAndKeepsIt() {
        Intent next = open(R.id.layout_set_shopping);
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, next).setup().get();
        ListView list = setup.findViewById(R.id.myListView_currency);
        settleUntil(() -> list.getAdapter() != null, 10000);
        assertEquals(2, list.getAdapter().getCount());

        // Row 1 is the second currency, which the assertions below expect to be HKD.
        tapRow(list, shownRow(setup, list, 1));

        assertEquals("HKD", MainApplication.getInstance().getCurrency());
        // This instance is built without the intent, so the check at row 1 can only come from the
        // saved choice, not from extras.
        SetupActivity again = Robolectric.buildActivity(SetupActivity.class).setup().get();
        ListView rows = again.findViewById(R.id.myListView_currency);
        settleUntil(() -> rows.getAdapter() != null, 10000);
        // Exactly one row is ticked: the first row's tick is hidden and the chosen one's is shown.
        assertEquals(View.GONE, shown(shownRow(again, rows, 0)).findViewById(R.id.img_selecte).getVisibility());
        View hkd = shown(shownRow(again, rows, 1));
        assertEquals(View.VISIBLE, hkd.findViewById(R.id.img_selecte).getVisibility());
        assertTrue(((TextView) hkd.findViewById(R.id.tv_language)).getText().toString().contains("Hong Kong Dollar"));
    }

    @Test
    public void activityNotificationsSwitchOffOnTheServer() throws Exception {
        // A fresh registered user, so the notification flag starts at the server's default and
        // belongs to this test alone.
        String tel = TestAccounts.loggedInUser(server);
        Intent next = open(R.id.layout_set_activity);
        SettingOutgoingActivity screen = Robolectric.buildActivity(SettingOutgoingActivity.class, next).setup().get();
        EaseSwitchButton notify = screen.findViewById(R.id.outgoing_notification);
        // The switch reflects the server's setting only after the reply comes, so the test waits
        // for it to turn on first.
        settleUntil(notify::isSwitchOpen, 10000);
        assertTrue(notify.isSwitchOpen());

        // The press goes to the row's layout, not to the switch itself, as a user tapping the row
        // would.
        press(screen.findViewById(R.id.layout_outgoing_notification));
        settleUntil(() -> !notify.isSwitchOpen(), 10000);

        assertFalse(notify.isSwitchOpen());
        // The server keeps the flag as the string "no", so the record is checked and not just the
        // switch.
        assertEquals("no", customer(tel).get("notification_activity"));
    }

    /**
     * Builds a new settings screen for each call, presses the given row, and returns the intent it
     * started, or null if nothing started.
     */
    private static Intent open(int row) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        press(settings.findViewById(row));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A depth-first search of the view tree that returns the first WebView met, or null when none
     * is found.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> customer(String tel) {
        for (Map<String, Object> c : server.records("customers")) {
            if (tel.equals(c.get("telephone"))) {
                return c;
            }
        }
        throw new AssertionError("no customer " + tel);
    }
}
