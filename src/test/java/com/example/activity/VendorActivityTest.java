/*
 * Checks that each of the three application entries on the shop's "my" tab opens VendorActivity.
 * Each must pass the right "id" extra and title, and load the expected URL with the login token as
 * the X-Oc-Access-Token header. For each entry, fetch then requests that same URL over HTTP with
 * the same headers and checks the heading of the page the server answers.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.hk.renlania.network.util.Global;
import com.main.activity.TestAccounts;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** From the shop's "my" page the vendor, agent and courier applications each open their page in the web screen, signed in. */
@RunWith(RobolectricTestRunner.class)
public class VendorActivityTest extends AppTestBase {

    @Test
    public void theApplicationPagesOpenWithTheLoginHeaders() throws Exception {
        TestAccounts.loggedInUser(server);
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        press(shop.findViewById(R.id.rb_shopping_my));
        // The "my" tab's views exist only after the tab is pressed.
        settleUntil(() -> shop.findViewById(R.id.layout_Agent_entrance) != null, 10000);
        // Earlier started intents are cleared so that each press below is read back as the next
        // started activity.
        OrderSteps.clearStarted();

        // Each row holds the entry's view id, the expected "id" extra, the title string, the URL
        // and the heading the page shows. The vendor and courier entries both load Global.signup
        // and show the same heading.
        Object[][] entries = {{R.id.layout_vendor, 0, R.string.vendor_become_vendor, Global.signup, "Become a vendor"},
                {R.id.layout_Agent_entrance, 1, R.string.vendor_agent_entrance, Global.Agent_entrance, "Agents' entrance"},
                {R.id.layout_Become_courier, 2, R.string.vendor_become_courier, Global.signup, "Become a vendor"}};
        for (Object[] entry : entries) {
            press(shop.findViewById((Integer) entry[0]));
            Intent open = shadowOf(shop).getNextStartedActivity();
            assertEquals(VendorActivity.class.getName(), open.getComponent().getClassName());
            // The default of -1 makes a missing extra fail the check.
            assertEquals(entry[1], open.getIntExtra("id", -1));

            VendorActivity page = Robolectric.buildActivity(VendorActivity.class, open).setup().get();
            assertEquals(page.getString((Integer) entry[2]), ((TextView) page.findViewById(R.id.web_et)).getText().toString());
            WebView web = page.findViewById(R.id.webview_web);
            assertEquals(entry[3], shadowOf(web).getLastLoadedUrl());
            // The token header must equal the token the app holds after login.
            assertEquals(MainApplication.getInstance().getToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("X-Oc-Access-Token"));
            // what the web view shows: the page it loads, with its headers
            assertTrue(fetch(web).contains("<h3>" + entry[4] + "</h3>"));
        }
    }

    /**
     * Opens a real HTTP connection to the web view's last URL and sends the same additional
     * headers. It requires status 200 and reads the whole body as UTF-8.
     */
    private static String fetch(WebView page) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        shadowOf(page).getLastAdditionalHttpHeaders().forEach(c::setRequestProperty);
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
