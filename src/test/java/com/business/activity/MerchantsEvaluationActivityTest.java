/*
 * Checks the rating flow from end to end. The logged-in merchant buys a paid voucher, and the shop
 * side redeems it. The voucher is then loaded the way the no_rating tab loads it and handed to
 * MerchantsEvaluationActivity. After the stars and words are submitted, the test reads the
 * rating_id of the started HaveEvaluationActivity and looks it up in the server records to check
 * the stored content, score and voucher status. Finally it builds that page from the same intent
 * and checks what it shows once the text and image have arrived.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.entity.Volume;
import com.business.json.HttpCilent;
import com.business.json.JsonObject;
import com.hk.renlania.network.util.Global;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Rating a redeemed voucher stores the stars and words, and opens the rating page, which shows them. */
@RunWith(RobolectricTestRunner.class)
public class MerchantsEvaluationActivityTest extends BusinessTestBase {

    @Test
    public void ratingIsStoredAndShown() throws Exception {
        loginMerchant();
        // buyPaidVoucher returns only the new order's id, so the voucher has to be found through
        // that id below.
        String orderId = buyPaidVoucher("1", 2);
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // The voucher id is looked up in the server's volumes records by order id. String.valueOf
        // lets the match work whether a record holds a number or a string. findFirst().get()
        // throws if the order produced no voucher.
        String volumeId = server.records("volumes").stream().filter(v -> orderId.equals(String.valueOf(v.get("shop_order_id"))))
                .map(v -> String.valueOf(v.get("shop_order_product_volume_id"))).findFirst().get();
        JsonObject.getOK(context, volumeId); // the shop redeems it
        // the voucher as the no_rating tab of MyVolumeFragment reads it
        String list = HttpCilent.getResult(context, Global.getMyVolumeS + "shop_order_id=" + orderId + "&status=no_rating");
        // The Volume is parsed from the server's own JSON rather than built by hand, so the form
        // gets under its "Volume" extra the same fields the app would pass it.
        Volume volume = JsonObject.getVolume(new JSONObject(list).get("shop_order_product_volumes").toString()).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantsEvaluationActivity.class).putExtra("Volume", volume);
        MerchantsEvaluationActivity form = Robolectric.buildActivity(MerchantsEvaluationActivity.class, intent).setup().get();
        ((RatingBar) form.findViewById(R.id.score)).setRating(4);
        ((RatingBar) form.findViewById(R.id.coincidence_rate)).setRating(5);
        ((EditText) form.findViewById(R.id.comment)).setText("Gentle with my dog");
        press(withHandler(form, "submit"));
        // Submitting finishes in the background. The wait makes sure the next started activity is
        // queued before getNextStartedActivity reads it, which would otherwise return null.
        settleUntil(() -> startedLast(HaveEvaluationActivity.class), 10000);
        Intent shown = shadowOf(form).getNextStartedActivity();
        assertEquals(HaveEvaluationActivity.class.getName(), shown.getComponent().getClassName());
        // The page's rating_id extra must point at a real shop_ratings record. Its score of 4 and
        // its text match what was entered in the form, and the voucher's status has become rated.
        Map<String, Object> rating = server.record("shop_ratings", shown.getStringExtra("rating_id"));
        assertEquals("Gentle with my dog", rating.get("content"));
        assertEquals(4, ((Number) rating.get("score")).intValue());
        assertEquals("rated", server.record("volumes", volumeId).get("status"));

        // The page is built from the very intent the form started, so it gets exactly the extras
        // the form put on it.
        HaveEvaluationActivity page = Robolectric.buildActivity(HaveEvaluationActivity.class, shown).setup().get();
        // The text and the image arrive separately, so the wait covers both before anything is
        // measured.
        settleUntil(() -> "Gentle with my dog".contentEquals(((TextView) page.findViewById(R.id.content)).getText())
                && ((ImageView) page.findViewById(R.id.volume_image)).getDrawable() != null, 10000); // the rating and its pictures came
        // A layout pass gives the views their sizes, so shown(...) can check that each one is
        // really visible and not just filled in.
        layOut(page);
        assertEquals("Gentle with my dog", shown((TextView) page.findViewById(R.id.content)).getText().toString());
        assertEquals("Clean Paws Grooming", shown((TextView) page.findViewById(R.id.store_name)).getText().toString());
        assertEquals("Large dog", shown((TextView) page.findViewById(R.id.shop_product_att)).getText().toString());
        assertEquals(4f, shown((RatingBar) page.findViewById(R.id.rating_score)).getRating(), 0f);
    }
}
