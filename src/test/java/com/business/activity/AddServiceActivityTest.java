/*
 * Logs in the shop owner, opens the service list from the shop home screen and finds the service
 * row. It then drives the row's context menu and checks the product's status on the stub server
 * after each choice. The long click comes before each menu choice, and the server is polled until
 * the new status is stored.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The owner's service list shows the shop's services; the long-press menu takes one offline and back online. */
@RunWith(RobolectricTestRunner.class)
public class AddServiceActivityTest extends BusinessTestBase {

    @Test
    public void takesAServiceOfflineAndOnline() {
        loginMerchant();
        // The "bus" extra opens the shop owner's home screen.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("bus", "bus");
        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class, in).setup().get();
        // The home screen is used only once the app knows this login owns a shop.
        settleUntil(() -> MainApplication.getInstance().isIfshop(), 10000);
        // Presses the view whose click handler is named toServiceProject.
        press(withHandler(home, "toServiceProject"));
        Intent open = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(AddServiceActivity.class.getName(), open.getComponent().getClassName());
        AddServiceActivity services = Robolectric.buildActivity(AddServiceActivity.class, open).setup().get();
        // The rows come from a network reply, so each poll lays out again before searching.
        settleUntil(() -> {
            layOut(services);
            return LocalSteps.rowWith(services.getWindow().getDecorView(), "Dog bath and trim(2)") != null;
        }, 10000);
        View row = LocalSteps.rowWith(services.getWindow().getDecorView(), "Dog bath and trim(2)");
        assertNotNull(texts(services), row);
        // The long click on the row's item layout picks the service before the menu choice is
        // sent.
        row.findViewById(R.id.item_layout).performLongClick();
        // The menu choice goes straight to onContextItemSelected, with a fake item carrying the
        // Offline id.
        services.onContextItemSelected(new RoboMenuItem(R.id.Offline));
        // Waits until product record "1" on the stub server reads offline.
        settleUntil(() -> "offline".equals(server.record("shop_products", "1").get("status")), 10000);
        assertEquals("offline", server.record("shop_products", "1").get("status"));
        settleUntil(() -> {
            layOut(services);
            // Waits for the list to show the "Offline" text once it has reloaded.
            return LocalSteps.rowWith(services.getWindow().getDecorView(), "Offline") != null;
        }, 10000);
        assertNotNull(texts(services), LocalSteps.rowWith(services.getWindow().getDecorView(), "Offline"));
        // The row is looked up again because the reload replaces the views, so the row found
        // earlier may no longer be on screen.
        row = LocalSteps.rowWith(services.getWindow().getDecorView(), "Dog bath and trim(2)");
        row.findViewById(R.id.item_layout).performLongClick();
        // Same path as going offline, now with the Online item id.
        services.onContextItemSelected(new RoboMenuItem(R.id.Online));
        settleUntil(() -> "online".equals(server.record("shop_products", "1").get("status")), 10000);
        assertEquals("online", server.record("shop_products", "1").get("status"));
    }
}
