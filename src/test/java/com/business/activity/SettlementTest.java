/*
 * Checks that the merchant's settlement button starts PayActivity with Global.settlement as its
 * "URL" extra. PayActivity is then built from that Intent, and its WebView must load the same
 * address and send the current session as the X-Oc-Session header. The "bus" extra is the same one
 * the other merchant-screen tests pass to BusinessActivity.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.example.app.MainApplication;
import com.hk.renlania.network.util.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The owner's "settlement" button opens the billing page with the owner's session. */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest extends BusinessTestBase {

    @Test
    public void opensTheBillingPage() {
        loginMerchant();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("bus", "bus");
        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class, in).setup().get();
        // Gives the home screen time to build before the button's handler is looked up.
        settle(800);
        press(withHandler(home, "toSettlement"));
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(Global.settlement, pay.getStringExtra("URL"));
        PayActivity page = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals(Global.settlement, shadowOf(web).getLastLoadedUrl());
        // The header must equal the session MainApplication holds after loginMerchant, so the
        // billing page is opened as the signed-in owner.
        assertEquals(MainApplication.getInstance().getSession(), shadowOf(web).getLastAdditionalHttpHeaders().get("X-Oc-Session"));
    }
}
