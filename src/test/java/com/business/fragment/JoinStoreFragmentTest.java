/*
 * Walks a logged-in user with no shop through joining as a merchant on the Business tab of
 * BusinessActivity. The join form takes a category from the server's list plus the shop details.
 * It creates a shop record pending approval and starts LicenseActivity with new_shop. The licence
 * step then takes a company licence and offers the settlement in an alert. A second test leaves
 * the screen while the join is in flight and expects no crashes from JoinStoreFragment.
 */
package com.business.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** A logged-in user without a shop fills the join form on the Business tab; the shop is created, the licence step opens and, once the licence is in, offers the settlement. */
@RunWith(RobolectricTestRunner.class)
public class JoinStoreFragmentTest extends BusinessTestBase {

    @Test
    public void joinCreatesTheShopAndTheLicenceOffersSettlement() {
        registerBuyer();
        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        // The shop categories must be loaded into Preferences before the chooser opened below can
        // list them.
        settleUntil(() -> Preferences.getInstance().shopCategory().getShop_categories() != null, 10000);
        press(home.findViewById(R.id.layout_4)); // the bottom bar's Business tab
        settle(300);
        press(home.findViewById(R.id.select_btn));
        // Grooming is stored as shop_category_id 1, which is checked below.
        LocalSteps.pick("Grooming");
        ((EditText) home.findViewById(R.id.et_joinin_name)).setText("Happy Tails Spa");
        ((EditText) home.findViewById(R.id.et_joinin_telephone)).setText("23456789");
        ((EditText) home.findViewById(R.id.et_joinin_service_area)).setText("Kowloon");
        ((EditText) home.findViewById(R.id.et_joinin_service_time)).setText("10:00-19:00");
        ((EditText) home.findViewById(R.id.et_joinin_description)).setText("Baths and trims");
        press(home.findViewById(R.id.checkBox_register));
        press(home.findViewById(R.id.bt_join));
        settleUntil(() -> startedLast(LicenseActivity.class), 10000);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("licence step not opened", next);
        assertEquals(LicenseActivity.class.getName(), next.getComponent().getClassName());
        // The extra's key and its value are both new_shop.
        assertEquals("new_shop", next.getStringExtra("new_shop"));
        // The new shop is the first shops record owned by the logged-in customer. It must carry
        // the typed name, the picked category and the status pending_approval.
        Map<String, Object> shop = server.records("shops").stream()
                .filter(x -> MainApplication.getInstance().getCustomer_id().equals(String.valueOf(x.get("customer_id")))).findFirst().get();
        assertEquals("Happy Tails Spa", shop.get("name"));
        assertEquals("1", String.valueOf(shop.get("shop_category_id")));
        assertEquals("pending_approval", shop.get("status"));

        // the licence step: the company's licence, then the settlement is offered
        LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class, next).setup().get();
        // The business option adds the company form as a fragment. Running pending transactions
        // makes sure the fragment's view exists before the search below.
        press(licence.findViewById(R.id.business));
        licence.getSupportFragmentManager().executePendingTransactions();
        android.view.View company = null;
        // The company form is found by its fragment class, and its fields are searched inside that
        // view. This matters because bt_join is also the id of the join form's button.
        for (android.support.v4.app.Fragment f : licence.getSupportFragmentManager().getFragments()) {
            if (f instanceof BusRegisterFragment) company = f.getView();
        }
        ((EditText) company.findViewById(R.id.bus_name)).setText("Happy Tails Ltd");
        ((EditText) company.findViewById(R.id.bus_no)).setText("BR-77001");
        press(company.findViewById(R.id.bt_join));
        String settlement = licence.getString(R.string.settlement);
        // getTitle gives a CharSequence, so contentEquals compares it with the settlement string.
        settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && settlement.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 10000);
        assertEquals(settlement, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // The licence is stored as a nested map in the shop record, with the typed number under
        // business_sn.
        @SuppressWarnings("unchecked")
        Map<String, Object> stored = (Map<String, Object>) shop.get("license_information");
        assertEquals("BR-77001", stored.get("business_sn"));
    }

    @Test
    public void leavingWhileTheShopIsSentKeepsTheAppRunning() {
        registerBuyer();
        ActivityController<BusinessActivity> screen = Robolectric.buildActivity(BusinessActivity.class).setup();
        BusinessActivity home = screen.get();
        press(home.findViewById(R.id.layout_4)); // the bottom bar's Business tab
        settle(300);
        // Only the box is ticked before the join press. That press is passed to crashesLeaving
        // with the controller, and the result must print as [], an empty list.
        press(home.findViewById(R.id.checkBox_register));
        // a slow server: the user leaves while the shop is sent
        assertEquals("[]", crashesLeaving(screen, () -> press(home.findViewById(R.id.bt_join)), JoinStoreFragment.class).toString());
    }
}
