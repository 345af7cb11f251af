/*
 * Checks the two help links of BusinessActivity. The buyer help is tested on the default home
 * screen without sign-in. The shop help is tested on the merchant home, opened with the "bus"
 * extra after loginMerchant. assertOpens presses the link and checks that the started Intent
 * targets WebsActivity with the expected "url" extra. It then builds WebsActivity from that Intent
 * and checks that its WebView loaded the same address.
 */
package com.business.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.activity.BusinessActivity;
import com.example.activity.WebsActivity;
import com.hk.renlania.network.util.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The buyer help link on the Service tab and the shop help link on the store page open their web pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest extends BusinessTestBase {

    private static void assertOpens(Activity home, int link, String url) {
        press(home.findViewById(link));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebsActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));
        Activity page = Robolectric.buildActivity(WebsActivity.class, web).setup().get();
        // Checks that the page itself loads the address, not only that the address was passed in
        // the Intent.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview_web)).getLastLoadedUrl());
    }

    @Test
    public void buyerHelpOpens() {
        Activity home = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        settle(800);
        assertOpens(home, R.id.toBuyhelp, Global.getBuy_help);
    }

    @Test
    public void shopHelpOpens() {
        loginMerchant();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("bus", "bus");
        Activity home = Robolectric.buildActivity(BusinessActivity.class, in).setup().get();
        settle(1500);
        assertOpens(home, R.id.foot_layout, Global.getShop_help);
    }
}
