package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.hk.renlania.network.util.Global;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 59: from the shop's "my" page the vendor, agent and courier applications open in the web screen, signed in. */
@RunWith(RobolectricTestRunner.class)
public class VendorActivityTest extends AppTestBase {

    @Test
    public void theApplicationPagesOpenWithTheLoginHeaders() throws Exception {
        TestAccounts.loggedInUser(server);
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        shop.findViewById(R.id.rb_shopping_my).performClick();
        settleUntil(() -> shop.findViewById(R.id.layout_Agent_entrance) != null, 10000);
        OrderSteps.clearStarted();

        shop.findViewById(R.id.layout_Agent_entrance).performClick();
        assertEquals(1, shadowOf(shop).getNextStartedActivity().getIntExtra("id", -1));
        shop.findViewById(R.id.layout_Become_courier).performClick();
        assertEquals(2, shadowOf(shop).getNextStartedActivity().getIntExtra("id", -1));
        shop.findViewById(R.id.layout_vendor).performClick();
        Intent open = shadowOf(shop).getNextStartedActivity();
        assertEquals(VendorActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("id", -1));

        VendorActivity vendor = Robolectric.buildActivity(VendorActivity.class, open).setup().get();
        settle(100);
        assertEquals(vendor.getString(R.string.vendor_become_vendor), ((TextView) vendor.findViewById(R.id.web_et)).getText().toString());
        WebView page = vendor.findViewById(R.id.webview_web);
        assertEquals(Global.signup, shadowOf(page).getLastLoadedUrl());
        assertEquals(MainApplication.getInstance().getToken(), shadowOf(page).getLastAdditionalHttpHeaders().get("X-Oc-Access-Token"));
    }
}
