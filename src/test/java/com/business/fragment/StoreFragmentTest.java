package com.business.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.activity.BusinessActivity;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 28: the owner closes the shop from the store page, then opens it again; the server holds each status. */
@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest extends BusinessTestBase {

    private static void choose(Activity home, int item) {
        press(home.findViewById(R.id.btn_status));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        String shown = home.getString(item == 0 ? R.string.shop_up : R.string.shop_down);
        settleUntil(() -> shown.equals(((Button) home.findViewById(R.id.btn_status)).getText().toString()), 10000);
    }

    @Test
    public void closesAndOpensTheShop() {
        loginMerchant();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("bus", "bus");
        Activity home = Robolectric.buildActivity(BusinessActivity.class, intent).setup().get();
        settleUntil(() -> MainApplication.getInstance().isIfshop(), 10000);
        choose(home, 1);
        assertEquals("offline", server.record("shops", "1").get("status"));
        assertEquals(home.getString(R.string.shop_down), ((Button) home.findViewById(R.id.btn_status)).getText().toString());
        choose(home, 0);
        assertEquals("online", server.record("shops", "1").get("status"));
    }
}
