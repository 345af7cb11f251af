/*
 * Checks the shop side of voucher redemption. A merchant buys a voucher from its own shop, the
 * voucher is read back from its token as a scanner would hand it on, and ShopOrderActivity
 * confirms it. A confirmed voucher turns used on the server, and the order's detail screen starts
 * with its shop_order_id. When the confirmation call fails, the screen stays open and the voucher
 * stays unused, and a second submit then succeeds.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.business.BusinessTestBase;
import com.business.entity.Volume;
import com.business.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The shop redeems a customer's voucher from its scanned token; the voucher is used on the server. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderActivityTest extends BusinessTestBase {

    @Test
    public void redeemsTheScannedVoucher() throws Exception {
        loginMerchant();
        String orderId = buyPaidVoucher("1", 1);
        // The voucher record is the first in volumes whose shop_order_id, read as text, equals the
        // new order.
        Map<String, Object> voucher = server.records("volumes").stream()
                .filter(v -> orderId.equals(String.valueOf(v.get("shop_order_id")))).findFirst().get();
        // what the scanner hands on: the voucher read from its token
        Volume scanned = JsonObject.getToken(Robolectric.buildActivity(Activity.class).setup().get(), String.valueOf(voucher.get("token")));
        // The token must resolve to a voucher before the redeem screen is built from it.
        assertNotNull(scanned);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopOrderActivity.class).putExtra("volume", scanned);
        ShopOrderActivity redeem = Robolectric.buildActivity(ShopOrderActivity.class, intent).setup().get();
        // The screen's texts are the failure message, so a missing product name shows what was on
        // screen.
        assertTrue(texts(redeem), texts(redeem).contains("Dog bath and trim"));
        press(withHandler(redeem, "submit"));
        settleUntil(() -> startedLast(BussOrderDetailActivity.class), 10000);
        // The server record is looked up by the voucher id, not by the token.
        assertEquals("used", server.record("volumes", String.valueOf(voucher.get("shop_order_product_volume_id"))).get("status"));
        Intent next = shadowOf(redeem).getNextStartedActivity();
        assertEquals(BussOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("shop_order_id"));
    }

    @Test
    public void aFailedConfirmationKeepsTheVoucherOpenToConfirmAgain() throws Exception {
        loginMerchant();
        String orderId = buyPaidVoucher("1", 1);
        Map<String, Object> voucher = server.records("volumes").stream()
                .filter(v -> orderId.equals(String.valueOf(v.get("shop_order_id")))).findFirst().get();
        Volume scanned = JsonObject.getToken(Robolectric.buildActivity(Activity.class).setup().get(), String.valueOf(voucher.get("token")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopOrderActivity.class).putExtra("volume", scanned);
        ShopOrderActivity redeem = Robolectric.buildActivity(ShopOrderActivity.class, intent).setup().get();
        String volumeId = String.valueOf(voucher.get("shop_order_product_volume_id"));
        // The failing path ends in this voucher's id, so only its confirmation call is hit.
        server.markFailing("api/rest/shop/order/product/volume/business/" + volumeId, 500, 3); // every try fails, no reply comes back
        press(withHandler(redeem, "submit"));
        // The wait is on the screen's workers rather than on a started screen, since a failed call
        // starts none.
        settleUntil(() -> workersDone(ShopOrderActivity.class), 10000);
        assertFalse(redeem.isFinishing());
        assertEquals("unused", server.record("volumes", volumeId).get("status"));
        // The second press must go through, which shows the failure left the screen able to submit
        // again.
        press(withHandler(redeem, "submit"));
        settleUntil(() -> startedLast(BussOrderDetailActivity.class), 10000);
        assertEquals("used", server.record("volumes", volumeId).get("status"));
    }
}
