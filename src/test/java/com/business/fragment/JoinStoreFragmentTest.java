package com.business.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.business.activity.BusinessActivity;
import com.business.activity.LicenseActivity;
import com.example.app.MainApplication;
import com.hk.renlania.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Job 24: a logged-in user without a shop fills the join form on the Business tab; the shop is created and the licence step opens. */
@RunWith(RobolectricTestRunner.class)
public class JoinStoreFragmentTest extends BusinessTestBase {

    @Test
    public void joinCreatesTheShop() {
        registerBuyer();
        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        settleUntil(() -> Preferences.getInstance().shopCategory().getShop_categories() != null, 10000);
        home.toBusiness();
        settle(300);
        home.findViewById(R.id.select_btn).performClick();
        LocalSteps.pick("Grooming");
        ((EditText) home.findViewById(R.id.et_joinin_name)).setText("Happy Tails Spa");
        ((EditText) home.findViewById(R.id.et_joinin_telephone)).setText("23456789");
        ((EditText) home.findViewById(R.id.et_joinin_service_area)).setText("Kowloon");
        ((EditText) home.findViewById(R.id.et_joinin_service_time)).setText("10:00-19:00");
        ((EditText) home.findViewById(R.id.et_joinin_description)).setText("Baths and trims");
        ((CheckBox) home.findViewById(R.id.checkBox_register)).setChecked(true);
        home.findViewById(R.id.bt_join).performClick();
        settleUntil(() -> startedLast(LicenseActivity.class), 10000);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("licence step not opened", next);
        assertEquals(LicenseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new_shop", next.getStringExtra("new_shop"));
        Map<String, Object> shop = server.records("shops").stream()
                .filter(x -> MainApplication.getInstance().getCustomer_id().equals(String.valueOf(x.get("customer_id")))).findFirst().get();
        assertEquals("Happy Tails Spa", shop.get("name"));
        assertEquals("1", String.valueOf(shop.get("shop_category_id")));
        assertEquals("pending_approval", shop.get("status"));
    }
}
