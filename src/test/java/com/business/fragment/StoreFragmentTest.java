/*
 * Tests the merchant's store page in BusinessActivity against the shared test server. Each test
 * logs a merchant in, starts the activity with the "bus" extra, and waits until the application
 * reports a shop before it touches the page. The first test switches the shop status through the
 * status dialog and reads the shop record back from the server. The other two press the scan
 * button and hand a scan result back as the activity result. One then checks the dialog text. The
 * other checks that no worker thread of StoreFragment threw after the screen was destroyed.
 */
package com.business.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.activity.BusinessActivity;
import com.example.qr_codescan.MipcaActivityCapture;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


/** The owner closes the shop from the store page, then opens it again; the server holds each status. */
@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest extends BusinessTestBase {

    /**
     * Opens the status dialog and clicks the item at that index. It then polls for up to ten
     * seconds until the status button shows the matching label, so the caller checks the server
     * record only after the page shows the new state.
     */
    private static void choose(Activity home, int item) {
        press(home.findViewById(R.id.btn_status));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Index 0 maps to shop_up and every other index to shop_down. The label is read once,
        // before the wait, so the polled lambda compares against a fixed string.
        String shown = home.getString(item == 0 ? R.string.shop_up : R.string.shop_down);
        settleUntil(() -> shown.equals(((Button) home.findViewById(R.id.btn_status)).getText().toString()), 10000);
    }

    @Test
    public void closesAndOpensTheShop() {
        loginMerchant();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("bus", "bus");
        Activity home = Robolectric.buildActivity(BusinessActivity.class, intent).setup().get();
        // The page is not used until the application flags the logged-in account as having a shop.
        settleUntil(() -> MainApplication.getInstance().isIfshop(), 10000);
        // Item 1 closes the shop: shop record "1" must then read offline, and the button must keep
        // the shop_down label.
        choose(home, 1);
        assertEquals("offline", server.record("shops", "1").get("status"));
        assertEquals(home.getString(R.string.shop_down), ((Button) home.findViewById(R.id.btn_status)).getText().toString());
        // Item 0 opens the same shop again, so the record that was offline must now read online.
        choose(home, 0);
        assertEquals("online", server.record("shops", "1").get("status"));
    }

    @Test
    public void aScannedShopLinkWithoutATokenIsAnsweredByTheServer() {
        loginMerchant();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("bus", "bus");
        Activity home = Robolectric.buildActivity(BusinessActivity.class, intent).setup().get();
        settleUntil(() -> MainApplication.getInstance().isIfshop(), 10000);
        press(home.findViewById(R.id.toSao_layout));
        // The scan button starts the capture screen for a result. The test takes that pending
        // request and checks its target class before it answers it.
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        // the code scanned is the shop site's own link, which carries no voucher token
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "http://www.petshop.example/"));
        // Both conditions must hold. workersDone also idles the main looper, so anything
        // StoreFragment's threads posted has run before the dialog text is read.
        settleUntil(() -> workersDone(StoreFragment.class) && shownDialog().contains("not for your shop"), 10000);
        String shown = shownDialog();
        assertTrue(shown, shown.contains("This voucher is not for your shop"));
    }

    @Test
    public void leavingWhileAScannedCodeIsCheckedKeepsTheAppRunning() {
        loginMerchant();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("bus", "bus");
        // The controller is kept, not only the activity, because crashesLeaving needs it to pause,
        // stop and destroy the screen.
        ActivityController<BusinessActivity> screen = Robolectric.buildActivity(BusinessActivity.class, intent).setup();
        Activity home = screen.get();
        settleUntil(() -> MainApplication.getInstance().isIfshop(), 10000);
        press(home.findViewById(R.id.toSao_layout));
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        // a slow server: the user leaves while the code is checked
        assertEquals("[]", crashesLeaving(screen, () -> shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "http://www.petshop.example/")), StoreFragment.class).toString());
    }

    /**
     * Returns the texts of the most recent dialog's window, or an empty string when no dialog
     * exists yet, so callers can use contains while polling without a null check.
     */
    private static String shownDialog() {
        return ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
