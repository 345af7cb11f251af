/*
 * Robolectric tests that drive HomeActivity against the stub `server` and check what Home shows,
 * what it stores locally and on the server, and which screen it starts next. Every test builds
 * Home through home(), which binds the floating service, clears earlier started screens and waits
 * until the module grid has rows. Each next() call then takes the following intent Home started,
 * so the order of presses decides which intent each call returns. dialogWith finds the shown
 * dialog holding a view, and customer finds the server's record for a telephone.
 * ChatCleanup.leaveChat runs after every test, because one test waits for the chat client to be
 * logged in.
 */
package com.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.example.activity.CommodityActivityTest;
import com.example.activity.CommodityChildActivity;
import com.example.activity.VendorActivity;
import com.example.activity.WebsActivity;
import com.renlania.chat.ui.ChatActivity;
import com.renlania.chat.ui.ChatRoomActivity;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.hyphenate.chat.ChatClient;
import com.jude.rollviewpager.RollPagerView;
import com.syrilio.activity.AdoptionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Home: the feed, the shopping area, opening a module, the update, a push or link, the chat entry,
 * sharing the app and the partner programme.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTestBase {

    @After
    public void leaveTheChat() {
        ChatCleanup.leaveChat();
    }

    @Test
    public void feedShowsTheModulesAndTheLatestSections() {
        HomeActivity home = home(new Intent());

        GridView modules = home.findViewById(R.id.gv_moudle);
        // The grid must hold exactly nine modules, and the row shown at position 0 must read
        // "Shopping".
        assertEquals(9, modules.getAdapter().getCount());
        String grid = GetCashActivityTest.rowText(shownRow(home, modules, 0));
        assertTrue(grid, grid.contains("Shopping"));
        ListView sections = home.findViewById(R.id.mylistview);
        // The sections load after the grid, so this waits until some row mentions "Adoption"
        // before the first two rows are checked in order.
        settleUntil(() -> LocalSteps.rowOf(sections, "Adoption") >= 0, 10000);
        String first = GetCashActivityTest.rowText(shownRow(home, sections, 0));
        String second = GetCashActivityTest.rowText(shownRow(home, sections, 1));
        assertTrue(first + second, first.contains("Activities") && second.contains("Adoption"));
        // Only the presence of a stored "index" value is checked, not its content.
        assertNotNull(home.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("index", null));
    }

    @Test
    public void chosenShoppingAreaIsKeptAndSentToTheServer() throws Exception {
        // loggedInUser returns the telephone, which is used to find this user's server record.
        String tel = TestAccounts.loggedInUser(server);
        // No area has been chosen yet, and the test then waits for the area dialog to appear.
        assertNull(MainApplication.getInstance().getArea());
        home(new Intent());
        settleUntil(() -> dialogWith(R.id.layout_area_hk) != null, 10000);
        Dialog areas = dialogWith(R.id.layout_area_hk);

        press(areas.findViewById(R.id.layout_area_hk));
        press(areas.findViewById(R.id.pop_ok));
        // The choice reaches the server after the press, so the test waits on the server record
        // before checking local state.
        settleUntil(() -> "HK".equals(customer(tel).get("shopping_area")), 10000);

        assertEquals("HK", MainApplication.getInstance().getArea());
        // The country id must be stored with the area.
        assertEquals("96", MainApplication.getInstance().getCountryId());
        assertEquals("HK", customer(tel).get("shopping_area"));
    }

    @Test
    public void moduleShowsItsIntroOnceThenOpens() {
        HomeActivity home = home(new Intent());
        GridView modules = home.findViewById(R.id.gv_moudle);
        // Stays -1 if no module mentions "Adoption", and the loop keeps the last matching
        // position.
        int adoption = -1;
        for (int i = 0; i < modules.getAdapter().getCount(); i++) {
            if (GetCashActivityTest.rowText(shownRow(home, modules, i)).contains("Adoption")) {
                adoption = i;
            }
        }

        // The first tap starts SwitchActivity with id "1". The second tap on the same module goes
        // straight to AdoptionActivity, which shows that the intro is only shown once.
        tapRow(modules, shownRow(home, modules, adoption));
        Intent first = next();
        tapRow(modules, shownRow(home, modules, adoption));
        Intent then = next();

        assertEquals(SwitchActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("1", first.getStringExtra("id"));
        assertEquals(AdoptionActivity.class.getName(), then.getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOffersOnlyTheDownload() {
        // Releases a version far above the app's own with the "must_be" flag, which the test name
        // calls a forced update.
        server.markVersionReleased("99.0.0", "must_be", "http://127.0.0.1/app-99.apk");
        try {
            home(new Intent());
            settleUntil(() -> dialogWith(R.id.positiveButton) != null, 10000);
        } finally {
            // Withdrawal runs in finally, so the version is withdrawn even if the wait fails.
            server.markVersionWithdrawn("99.0.0"); // other tests see no update
        }
        Dialog update = dialogWith(R.id.positiveButton);

        // With the negative button gone, the only way out of the dialog is the download.
        assertEquals(View.GONE, update.findViewById(R.id.negativeButton).getVisibility());
        press(update.findViewById(R.id.positiveButton));
        Intent download = next();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/app-99.apk"), download.getData());
    }

    @Test
    public void pushOpensItsProductAndAWalletLinkNeedsALogin() throws Exception {
        // The wallet link is opened before anyone logs in, so Home sends the user to MySetting
        // instead.
        home(new Intent(Intent.ACTION_VIEW, Uri.parse("renlania://wallet")));
        assertEquals(MySetting.class.getName(), next().getComponent().getClassName());
        TestAccounts.loggedInUser(server);

        // A push for product 4 must open CommodityChildActivity, and building that screen from the
        // intent proves it loads that product.
        home(new Intent().putExtra("id", "2").putExtra("action", "shopping_product_promotion").putExtra("product_id", "4"));
        Intent product = next();
        assertEquals(CommodityChildActivity.class.getName(), product.getComponent().getClassName());
        CommodityChildActivity screen = Robolectric.buildActivity(CommodityChildActivity.class, product).setup().get();
        settleUntil(() -> texts(screen).contains("Cat tunnel toy"), 10000);
        assertTrue(texts(screen).contains("Cat tunnel toy"));
    }

    @Test
    public void sharesTheAppWithTheNicknameAndOpensThePartnerPage() throws Exception {
        String tel = TestAccounts.loggedInUser(server);
        HomeActivity home = home(new Intent());

        press(withHandler(home, "toShare"));
        Intent chooser = next();
        // The share intent comes wrapped in a chooser and is unwrapped from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The logged-in user's nickname is "Nick " followed by the telephone, and the shared text
        // must end with it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Nick " + tel));

        press(withHandler(home, "toPlatform"));
        Intent partner = next();
        assertEquals(WebsActivity.class.getName(), partner.getComponent().getClassName());
        assertEquals(server.baseUrl() + "index.php?route=event/app_share/partner", partner.getStringExtra("url"));
    }

    @Test
    public void serviceAndChatIconsOpenTheChatScreens() throws Exception {
        TestAccounts.loggedInUser(server);
        HomeActivity home = home(new Intent());

        press(home.findViewById(R.id.home_img_service));
        // Pressing the service icon first logs the chat client in, so the test waits for that
        // before reading the started intent.
        settleUntil(() -> ChatClient.getInstance().isLoggedInBefore(), 10000);
        Intent service = next();
        assertEquals(ChatRoomActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("264", service.getStringExtra("cId"));

        press(home.findViewById(R.id.home_img_chatting));
        Intent conversations = next();
        assertEquals(ChatActivity.class.getName(), conversations.getComponent().getClassName());
        // ChatActivity gets "home" set to 1 when it is opened from Home.
        assertEquals(1, conversations.getIntExtra("home", 0));
    }

    @Test
    public void bannersShowAndTheButtonsSayWhatTheyOpen() throws Exception {
        TestAccounts.loggedInUser(server);
        HomeActivity home = home(new Intent());
        // The pager holding the banner pages is the RollPagerView's first child.
        ViewPager top = (ViewPager) ((RollPagerView) home.findViewById(R.id.roll_view_pager)).getChildAt(0);
        settleUntil(() -> top.getChildCount() > 0, 10000);
        // Gives views their sizes, so the press and getHeight checks below use real layout.
        layOut(home);

        assertTrue(press(top.getChildAt(0))); // the top banner shows with a size and takes the tap
        assertTrue(home.findViewById(R.id.roll_view_pager_1).getHeight() > 0); // so does the centre banner's place

        TextView seller = (TextView) withHandler(home, "toSeller");
        assertEquals("Become a vendor", seller.getText().toString());
        press(seller);
        Intent vendor = next();
        assertEquals(VendorActivity.class.getName(), vendor.getComponent().getClassName());
        // The vendor page's title must match the label of the button that opened it.
        VendorActivity page = Robolectric.buildActivity(VendorActivity.class, vendor).setup().get();
        assertEquals("Become a vendor", ((TextView) page.findViewById(R.id.web_et)).getText().toString());

        TextView history = home.findViewById(R.id.tv_action);
        assertEquals("Share history", history.getText().toString());
        press(history);
        Intent shares = next();
        assertEquals(WebsActivity.class.getName(), shares.getComponent().getClassName());
        assertTrue(shares.getStringExtra("url"), shares.getStringExtra("url").endsWith("share_history"));
    }

    /** Home as the system starts it (FloatingService bound), once its feed has come. */
    private static HomeActivity home(Intent intent) {
        // Home expects the floating service to be bound, as it is when the system starts it.
        TestAccounts.bindFloatingService();
        // Clearing the queue makes next() return only intents started by this Home.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        GridView modules = home.findViewById(R.id.gv_moudle);
        // A grid with rows shows that the feed has arrived, and every test relies on that.
        settleUntil(() -> modules.getAdapter().getCount() > 0, 10000);
        return home;
    }

    /** The next screen started. */
    private static Intent next() {
        // Returns null once no more started intents are queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Dialog dialogWith(int id) {
        // The shadow keeps dialogs that were dismissed too, so only ones still showing count. The
        // first match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private static Map<String, Object> customer(String tel) {
        // Fails the test, naming the telephone, when no record matches.
        for (Map<String, Object> c : server.records("customers")) {
            if (tel.equals(c.get("telephone"))) {
                return c;
            }
        }
        throw new AssertionError("no customer " + tel);
    }
}
