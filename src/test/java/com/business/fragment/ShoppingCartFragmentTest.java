/*
 * Deletes a cart line from the cart tab inside BusinessActivity rather than from
 * ShoppingCartActivity, and checks both the rows left and the buyer's shop_carts records on the
 * server. Two lines are put on the server first. The test waits for the home screen's workers and
 * then the fragment's workers before touching the list, so nothing is deleted while a load could
 * still replace the rows.
 */
package com.business.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.business.activity.BusinessActivity;
import com.business.data.DataHelper;
import com.business.json.JsonObject;
import com.example.app.MainApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

/** From the local-business screen: its cart tab lists the buyer's lines and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartFragmentTest extends BusinessTestBase {

    @Test
    public void deletingALineFromTheCartTabLeavesTheOtherOnScreenAndOnTheServer() throws Exception {
        registerBuyer();
        // the two lines as ServiceDetailActivity adds them (it keeps the server's cart it gets back)
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject.addShopCart(app, new JSONObject().put("shop_product_id", "1").put("shop_product_attribute_id", 1).put("quantity", 1));
        DataHelper.newShopCartList(JsonObject.addShopCart(app, new JSONObject()
                .put("shop_product_id", "2").put("shop_product_attribute_id", 3).put("quantity", 1)));
        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        settleUntil(() -> workersDone(BusinessActivity.class), 10000);
        // layout_2 opens the cart tab, whose list is looked up next.
        press(home.findViewById(R.id.layout_2));
        View list = home.findViewById(R.id.list);
        settleUntil(() -> {
            layOut(home);
            // Both names must be drawn before the delete, so the check after it shows a real
            // change.
            return workersDone(ShoppingCartFragment.class) && DataHelper.getShopCartList().size() == 2
                    && LocalSteps.rowWith(list, "Vaccination") != null && LocalSteps.rowWith(list, "Dog bath and trim") != null;
        }, 10000);
        LocalSteps.deleteCartLine(home, list, "Vaccination", ShoppingCartFragment.class);

        assertTrue(texts(home), LocalSteps.rowWith(list, "Dog bath and trim") != null && LocalSteps.rowWith(list, "Vaccination") == null);
        String uid = MainApplication.getInstance().getCustomer_id();
        // Only this buyer's carts count. "[1]" means one line is left, the one for product 1.
        assertEquals("[1]", server.records("shop_carts").stream().filter(c -> uid.equals(String.valueOf(c.get("customer_id"))))
                .map(c -> String.valueOf(c.get("shop_product_id"))).collect(Collectors.toList()).toString());
    }
}
