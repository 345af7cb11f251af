/*
 * Adds a service for customer 100 on the server, then logs in and opens BusinessActivity for shop
 * 1, waiting until the shop's name shows. From the dashboard, the toServiceProject handler starts
 * the service list, and the test replays that Intent to build AddServiceActivity. rowOf scrolls
 * the list until the new service's row is bound. A long press and the delete menu item then remove
 * it, and the test waits first for the server record to go and then for the row to leave the
 * screen.
 */
package com.hk.renlania.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.AddServiceActivity;
import com.business.activity.BusinessActivity;
import com.hk.renlania.SocialSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Map;

/**
 * The shop side: my shop dashboard loads my shop (MyBussinessInforPresenterImp); from its service
 * list (MyShopServicePresenterImp) the long-press menu deletes a service, and the server drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopServicesTest extends SocialSteps {

    @Test
    public void showsMyShopAndDeletesAService() throws Exception {
        // The response nests the new product under shop_product. Its id is kept as a string for
        // the later server lookups.
        Map<?, ?> added = postAsCustomer100("api/rest/shop/product", "{\"name\":\"Puppy nail clip\",\"shop_product_category_name\":\"Grooming\","
                + "\"attributes\":[{\"name\":\"Any dog\",\"price\":\"80\"}]}");
        String productId = String.valueOf(id(((Map<?, ?>) added.get("shop_product")).get("shop_product_id")));
        login();
        // shop_id 1 tells the dashboard which shop to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("shop_id", "1");
        BusinessActivity dashboard = Robolectric.buildActivity(BusinessActivity.class, intent).setup().get();
        settleUntil(() -> texts(dashboard).contains("Clean Paws Grooming"), 10000);
        assertTrue(texts(dashboard), texts(dashboard).contains("Clean Paws Grooming"));

        press(withHandler(dashboard, "toServiceProject"));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        AddServiceActivity services = Robolectric.buildActivity(AddServiceActivity.class, next).setup().get();
        // The wait ends once the adapter holds more than one item, so the services have loaded
        // before the search.
        settleUntil(() -> ((RecyclerView) services.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() > 1, 10000);
        View row = rowOf(services, "Puppy nail clip");
        // The long click registers the row for its context menu. Calling onContextItemSelected
        // with the delete id then acts as the user's choice of that entry.
        row.findViewById(R.id.item_layout).performLongClick();
        services.onContextItemSelected(new RoboMenuItem(R.id.delete));
        // The server deletion is awaited first, and the list refresh after it, because the row
        // leaves the screen only once the reply has come.
        settleUntil(() -> server.record("shop_products", productId) == null, 10000);
        assertNull(server.record("shop_products", productId));
        settleUntil(() -> !texts(services).contains("Puppy nail clip"), 10000);
        assertFalse(texts(services), texts(services).contains("Puppy nail clip"));
    }

    /** The list row that shows the service of the given name, scrolling the list to it as a user does. */
    private static View rowOf(AddServiceActivity services, String name) {
        RecyclerView list = services.findViewById(R.id.mRecyclerView);
        // Scrolls to each adapter position in turn, because only bound child views can be
        // searched.
        for (int at = 0; at < list.getAdapter().getItemCount(); at++) {
            list.scrollToPosition(at);
            settle(50);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(R.id.name);
                // startsWith lets the shown name carry more text after the service name.
                if (shown != null && shown.getText().toString().startsWith(name)) return list.getChildAt(i);
            }
        }
        // Reaching this point means no bound row showed the name, and the message lists every text
        // on the screen.
        throw new AssertionError("no row " + name + ": " + texts(services));
    }
}
