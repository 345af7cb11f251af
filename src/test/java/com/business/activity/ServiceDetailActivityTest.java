/*
 * Exercises ServiceDetailActivity in two tests. A freshly logged-in user opens a service, presses
 * the add-to-cart handler and waits until the server's shop_carts hold a line for that product,
 * that customer and option 3. In the other test, rateTheBath has the merchant buy, redeem and rate
 * another service through the JsonObject calls. The Ratings tab of that service's page must then
 * list the review under the merchant's nickname.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.business.json.JsonObject;
import com.example.app.MainApplication;
import com.main.activity.TestAccounts;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** A logged-in buyer adds a service to the cart from its page; the line is on the server; the page's Ratings tab lists its reviews. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailActivityTest extends BusinessTestBase {

    @Test
    public void addToCartPutsTheServiceInTheServerCart() throws Exception {
        TestAccounts.loggedInUser(server); // a new account, whose cart is empty
        // The customer id is read after login, so the cart check only matches lines that belong to
        // this account.
        String me = MainApplication.getInstance().getCustomer_id();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class)
                .putExtra("shop_product_id", "2");
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        settleUntil(() -> texts(detail).contains("Vaccination"), 10000);
        assertTrue(texts(detail), texts(detail).contains("Vaccination"));
        press(withHandler(detail, "upData"));
        // All values are compared as strings because the records may hold numbers. Option 3 is
        // expected even though the test never picks an option.
        settleUntil(() -> server.records("shop_carts").stream().anyMatch(c -> "2".equals(String.valueOf(c.get("shop_product_id"))) && me.equals(String.valueOf(c.get("customer_id")))
                && "3".equals(String.valueOf(c.get("shop_product_attribute_id")))), 10000);
        List<Map<String, Object>> lines = server.records("shop_carts");
        // The cart lines are the failure message, so a failing run shows what the cart held.
        assertTrue(lines.toString(), lines.stream().anyMatch(c -> "2".equals(String.valueOf(c.get("shop_product_id"))) && me.equals(String.valueOf(c.get("customer_id")))
                && "3".equals(String.valueOf(c.get("shop_product_attribute_id")))));
    }

    @Test
    public void ratingsTabShowsACustomersReview() throws Exception {
        rateTheBath("Calm and quick bath");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class).putExtra("shop_product_id", "1");
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        settleUntil(() -> texts(detail).contains("Dog bath and trim"), 10000);
        // The page must first show the service's name, so that the tab is pressed on a loaded
        // page.
        press(withHandler(detail, "to_customer"));
        settleUntil(() -> texts(detail).contains("Calm and quick bath"), 10000);
        layOut(detail);
        // LocalSteps.rowWith searches only inside the reviews list, and shown checks that the
        // matched row is visible.
        View row = shown(LocalSteps.rowWith(detail.findViewById(R.id.list), "Calm and quick bath"));
        assertEquals("Merchant Mia", shown((TextView) row.findViewById(R.id.nickname)).getText().toString());
    }

    /** Merchant Mia buys shop 1's "Dog bath and trim", the shop redeems the voucher and she rates it (MerchantsEvaluationActivity's submit). */
    static void rateTheBath(String review) throws Exception {
        loginMerchant();
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // The voucher is redeemed before it is rated, the same order in which the app offers a
        // rating.
        String volumeId = LocalSteps.volumeIdOf(server, buyPaidVoucher("1", 2));
        JsonObject.getOK(context, volumeId);
        // anonymous is 0, and the Ratings tab test expects the review to carry the merchant's
        // nickname.
        JsonObject.addRating(context, new JSONObject().put("shop_order_product_volume_id", volumeId).put("score", 4).put("coincidence_rate", 5)
                .put("content", review).put("rating", "A").put("anonymous", 0).put("images", new JSONArray()));
    }
}
