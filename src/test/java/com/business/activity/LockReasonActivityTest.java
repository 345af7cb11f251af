/*
 * Checks the lock flow for a shop the platform has blocked. The test creates the user's own shop
 * through the same endpoint the app uses, has the test server block it with a reason, then opens
 * the home screen's store page and waits until both the lock view and the button text show. That
 * button starts LockReasonActivity for a result. The lock screen must show the reason, and its
 * submit must finish with RESULT_OK, set recheck_requested on the server and leave the app still
 * treating the user as a shop owner.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The store page of a blocked shop shows the lock; the lock screen shows the platform's reason, asks it to check the shop again and closes with OK. */
@RunWith(RobolectricTestRunner.class)
public class LockReasonActivityTest extends BusinessTestBase {

    @Test
    public void blockedShopAsksForRecheck() throws Exception {
        registerBuyer();
        // the user's own shop, opened as JoinStoreFragment posts it, then blocked by the platform
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        String made = Httpconection.httpClient(context, Global.newshop, new JSONObject().put("shop_category_id", "2")
                .put("name", "Night Vet").put("telephone", "23450000").put("address", "2 Canton Road"));
        // The shop id comes from the post's JSON reply. getString throws if the reply has no id,
        // so the test fails here.
        String shopId = new JSONObject(made).getString("shop_id");
        // The shop is blocked before the home screen is built, so the page loads already in the
        // blocked state.
        server.markShopBlocked(shopId, "Licence expired");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("bus", "bus");
        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class, in).setup().get();
        // the store page's own button, as the merchant presses it, once the page shows the lock
        ArrayList<View> why = new ArrayList<>();
        settleUntil(() -> {
            home.getWindow().getDecorView().findViewsWithText(why, "Why the shop is blocked", View.FIND_VIEWS_WITH_TEXT);
            // Both conditions must hold, because the lock view can be visible before its button
            // text has been set.
            return home.findViewById(R.id.lock_reason).getVisibility() == View.VISIBLE && !why.isEmpty();
        }, 10000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.lock_reason).getVisibility());
        press(why.get(0));
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LockReasonActivity.class.getName(), open.getComponent().getClassName());
        LockReasonActivity lock = Robolectric.buildActivity(LockReasonActivity.class, open).setup().get();
        // The reason given to the server must appear word for word.
        assertEquals("Licence expired", ((TextView) lock.findViewById(R.id.lock_reason_tv)).getText().toString());
        press(withHandler(lock, "submit"));
        settleUntil(lock::isFinishing, 10000);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        // Only the field's presence is checked, not its value.
        assertNotNull(server.record("shops", shopId).get("recheck_requested"));
        // Asking for a recheck does not end the user's owner state.
        assertTrue(MainApplication.getInstance().isIfshop());
    }
}
