/*
 * Follows one voucher from my vouchers to its card and on to the rating screen. The merchant
 * account finds the voucher row by its number and service, presses the row's button, and checks
 * the Volume extra of the started intent. The card built from that intent must show the server's
 * token and a bitmap QR image. Redeeming the voucher through getOK while the card is resumed must
 * make the card start MerchantsEvaluationActivity by itself.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.entity.Volume;
import com.business.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * My vouchers, opened from the My tab, show a bought voucher; it opens with its QR code and token, and once
 * the shop redeems it the rating screen opens by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVolumeActivityTest extends BusinessTestBase {

    @Test
    public void voucherShowsQrAndAsksForRatingOnceRedeemed() throws Exception {
        loginMerchant(); // buys from its own shop, so that it can redeem the voucher too
        String orderId = buyPaidVoucher("1", 1);
        String volumeId = server.records("volumes").stream().filter(v -> orderId.equals(String.valueOf(v.get("shop_order_id"))))
                .map(v -> String.valueOf(v.get("shop_order_product_volume_id"))).findFirst().get();
        MyVolumeActivity vouchers = MyTab.pressHead(R.id.biz_tv_myvolume, MyVolumeActivity.class);
        // The row label joins a fixed prefix, the voucher id and a separator. Matching up to the
        // trailing separator stops id 1 from matching a row for voucher 11.
        View row = MyTab.shownRow(vouchers, "No number:" + volumeId + " | ", "Dog bath and trim");
        press(row.findViewById(R.id.volume_btn));
        Intent open = shadowOf(vouchers).getNextStartedActivity();
        assertEquals(ServiceVolumeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(volumeId, ((Volume) open.getSerializableExtra("volume")).getShop_product_volume_id());

        ActivityController<ServiceVolumeActivity> controller = Robolectric.buildActivity(ServiceVolumeActivity.class, open).setup();
        ServiceVolumeActivity card = controller.get();
        // String.valueOf turns the token into text whether the record stores it as a number or a
        // string.
        String token = String.valueOf(server.record("volumes", volumeId).get("token"));
        TextView tokenText = card.findViewById(R.id.token);
        settleUntil(() -> tokenText.getText().toString().endsWith(token), 10000);
        // The token text carries a label in front, so only its end is compared. The assert also
        // demands the colon, so a longer token that merely ends with the same characters does not
        // pass.
        assertTrue(tokenText.getText().toString(), tokenText.getText().toString().endsWith(":" + token));
        assertTrue(((ImageView) card.findViewById(R.id.qrcode_img)).getDrawable() instanceof BitmapDrawable);

        // the shop redeems it (as ShopOrderActivity confirms a scanned voucher)
        assertEquals(orderId, JsonObject.getOK(card, volumeId));
        // The test never presses anything here: the card has to notice the redeem on its own and
        // start the rating screen, so the test only waits for that start.
        settleUntil(() -> startedLast(MerchantsEvaluationActivity.class), 10000);
        Intent rate = shadowOf(card).getNextStartedActivity();
        assertNotNull("rating screen not opened", rate);
        assertEquals(MerchantsEvaluationActivity.class.getName(), rate.getComponent().getClassName());
        controller.pause();
    }
}
