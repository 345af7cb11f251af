/*
 * Runs two checks on my refunds. In the first, the merchant asks a refund through applyRefund as
 * ApplyRefundActivity would, opens the list from the My tab, finds the row with its pending status
 * and leaves with back. In the second, the refund is cancelled through the API while the list
 * still shows it as pending. Pressing the row's cancel button must then show the server's refusal
 * as a toast.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;

import com.business.BusinessTestBase;
import com.business.json.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My refunds, opened from the My tab, show a refund asked for a voucher, with its status; a refused cancel shows the server's reason. */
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
        // applyRefund returns "success" when the server accepts the refund. Checking it means the
        // list is never searched for a refund that was never made.
        assertEquals("success", asked);
        RefundActivity refunds = MyTab.pressHead(R.id.biz_tv_myrefund, RefundActivity.class);
        MyTab.shownRow(refunds, "City Pet Clinic", "Pending refund");
        press(withHandler(refunds, "back"));
        // The back handler finishes the screen, and isFinishing turns true as soon as finish is
        // called.
        assertTrue(refunds.isFinishing());
    }

    @Test
    public void cancellingARefundCancelledMeanwhileShowsTheRefusal() throws Exception {
        registerBuyer();
        String refund = LocalSteps.askRefund(server, buyPaidVoucher("2", 3));
        RefundActivity refunds = MyTab.pressHead(R.id.biz_tv_myrefund, RefundActivity.class);
        View row = MyTab.shownRow(refunds, "City Pet Clinic", "Pending refund");
        // meanwhile the refund is cancelled from the order page
        JsonObject.cancleRefund(refunds, refund, 0);
        press(row.findViewById(R.id.btn_1));
        String refusal = "This refund can no longer be cancelled";
        // String.valueOf turns a missing toast into the text "null" instead of throwing, so the
        // poll keeps waiting until the refusal appears.
        settleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(refusal), 10000);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }
}
