/*
 * Checks that a rating made through the same JsonObject calls the app uses shows up in
 * MyEvaluationActivity. The merchant buys a voucher, the shop redeems it, and addRating posts a
 * five-star review with no images. The list screen is then built with no extras and polled until
 * the review's text is laid out.
 */
package com.business.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.business.BusinessTestBase;
import com.business.json.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My ratings list shows the rating I gave a used voucher. */
@RunWith(RobolectricTestRunner.class)
public class MyEvaluationActivityTest extends BusinessTestBase {

    @Test
    public void listsMyRatings() throws Exception {
        loginMerchant();
        String orderId = buyPaidVoucher("1", 1);
        String volumeId = server.records("volumes").stream().filter(v -> orderId.equals(String.valueOf(v.get("shop_order_id"))))
                .map(v -> String.valueOf(v.get("shop_order_product_volume_id"))).findFirst().get();
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // the shop redeems the voucher, then the buyer rates it (ShopOrderActivity's and MerchantsEvaluationActivity's calls)
        JsonObject.getOK(context, volumeId);
        JsonObject.addRating(context, new JSONObject().put("shop_order_product_volume_id", volumeId).put("score", 5)
                .put("coincidence_rate", 5).put("content", "Quick and kind").put("rating", 5).put("anonymous", 0)
                .put("images", new JSONArray()));
        Activity ratings = Robolectric.buildActivity(MyEvaluationActivity.class).setup().get();
        // Each poll runs layout before reading the texts, because list rows only become child
        // views after a layout pass.
        settleUntil(() -> {
            layOut(ratings);
            return texts(ratings).contains("Quick and kind");
        }, 10000);
        layOut(ratings);
        String shown = texts(ratings);
        // The screen's text is the failure message, so a failing run prints what was actually
        // shown.
        assertTrue(shown, shown.contains("Quick and kind"));
    }
}
