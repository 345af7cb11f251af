package com.business.activity;

import static org.junit.Assert.assertEquals;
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

/** Job 15: my refunds list shows a refund asked for a voucher, with its status. */
@RunWith(RobolectricTestRunner.class)
public class RefundActivityTest extends BusinessTestBase {

    @Test
    public void listsMyRefunds() throws Exception {
        loginMerchant();
        String orderId = buyPaidVoucher("2", 3);
        String volumeId = server.records("volumes").stream().filter(v -> orderId.equals(String.valueOf(v.get("shop_order_id"))))
                .map(v -> String.valueOf(v.get("shop_order_product_volume_id"))).findFirst().get();
        // the refund as ApplyRefundActivity asks it
        String asked = JsonObject.applyRefund(Robolectric.buildActivity(Activity.class).setup().get(), new JSONObject()
                .put("shop_order_product_volume_id", volumeId).put("refund_category_id", "1")
                .put("refund_cause", "Booked twice").put("images", new JSONArray()), null);
        assertEquals("success", asked);
        Activity refunds = Robolectric.buildActivity(RefundActivity.class).setup().get();
        settleUntil(() -> {
            layOut(refunds);
            return texts(refunds).contains("City Pet Clinic") && texts(refunds).contains("Pending refund");
        }, 10000);
        layOut(refunds);
        String shown = texts(refunds);
        assertTrue(shown, shown.contains("City Pet Clinic") && shown.contains("Pending refund"));
    }
}
