/*
 * Drives the voucher refund form, built with one voucher of a paid order passed in as volume_list.
 * The reason chooser is opened, and a reason is picked once the loading dialog is gone. Submitting
 * then either starts the refunds screen and stores a refund with the typed cause, or, for a
 * redeemed voucher, shows a toast and stores nothing. A third test adds a photo through the
 * picker, deletes it in the preview, and checks that the add cell is left without an image.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.business.entity.Volume;
import com.business.json.JsonObject;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.hk.renlania.activity.PreviewPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A refund asked for an unused voucher, with a reason picked from the server's list, is stored and opens my refunds. */
@RunWith(RobolectricTestRunner.class)
public class ApplyRefundActivityTest extends BusinessTestBase {

    @Test
    public void refundIsAskedForTheVoucher() throws Exception {
        registerBuyer();
        String orderId = buyPaidVoucher("2", 3);
        ArrayList<Volume> vouchers = new ArrayList<>();
        vouchers.add(LocalSteps.volumeOf(orderId));
        // The form reads its vouchers from the volume_list extra. Here the list holds one voucher,
        // the one made for this order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyRefundActivity.class).putExtra("volume_list", vouchers);
        ApplyRefundActivity form = Robolectric.buildActivity(ApplyRefundActivity.class, intent).setup().get();
        // The view bound to the showDialog handler opens the reason chooser. The loading dialog
        // shown while reasons are fetched must be gone before a reason can be picked.
        press(withHandler(form, "showDialog"));
        settleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 10000);
        LocalSteps.pick("Found a better price");
        // The picked reason shows in tv_reason. The stored refund_cause is instead the text typed
        // into the edit field below.
        assertEquals("Found a better price", ((TextView) form.findViewById(R.id.tv_reason)).getText().toString());
        ((EditText) form.findViewById(R.id.edittext)).setText("Booked twice");
        press(withHandler(form, "submit"));
        settleUntil(() -> startedLast(RefundActivity.class), 10000);
        assertEquals(RefundActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        List<Map<String, Object>> refunds = server.records("shop_order_refunds");
        // The newest refund record is the last in the list. It must point at this order, carry the
        // typed cause, and have set the voucher to refunding.
        Map<String, Object> refund = refunds.get(refunds.size() - 1);
        assertEquals(orderId, String.valueOf(refund.get("shop_order_id")));
        assertEquals("Booked twice", refund.get("refund_cause"));
        assertEquals("refunding", server.record("volumes", vouchers.get(0).getShop_product_volume_id()).get("status"));
    }

    @Test
    public void redeemedVoucherIsRefused() throws Exception {
        loginMerchant(); // buys from its own shop and redeems the voucher there
        String orderId = buyPaidVoucher("1", 1);
        ArrayList<Volume> vouchers = new ArrayList<>();
        vouchers.add(LocalSteps.volumeOf(orderId));
        // This call with the voucher's id is the redemption the comment above names, run with a
        // plain Activity.
        JsonObject.getOK(Robolectric.buildActivity(android.app.Activity.class).setup().get(), vouchers.get(0).getShop_product_volume_id());
        // The record count taken before submitting lets the test show that no refund was stored.
        int before = server.records("shop_order_refunds").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyRefundActivity.class).putExtra("volume_list", vouchers);
        ApplyRefundActivity form = Robolectric.buildActivity(ApplyRefundActivity.class, intent).setup().get();
        press(withHandler(form, "showDialog"));
        settleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 10000);
        LocalSteps.pick("Other");
        press(withHandler(form, "submit"));
        settleUntil(() -> "Only unused vouchers can be refunded".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("Only unused vouchers can be refunded", ShadowToast.getTextOfLatestToast());
        // A refused voucher starts no screen and adds no record.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(before, server.records("shop_order_refunds").size());
    }

    @Test
    public void theAddCellShowsNoPhotoOnceThePhotoIsDeleted() throws Exception {
        registerBuyer();
        String orderId = buyPaidVoucher("2", 3);
        ArrayList<Volume> vouchers = new ArrayList<>();
        vouchers.add(LocalSteps.volumeOf(orderId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyRefundActivity.class).putExtra("volume_list", vouchers);
        ApplyRefundActivity form = Robolectric.buildActivity(ApplyRefundActivity.class, intent).setup().get();
        GridView grid = form.findViewById(R.id.gridview);
        // cell 0 adds a photo: the picker hands back one through MainApplication
        tapRow(grid, shownRow(form, grid, 0));
        // The picker is started for a result, and its intent is kept so the result can be
        // delivered back to that same request.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        ShopImage photo = new ShopImage();
        photo.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        List<ShopImage> chosen = new ArrayList<>();
        chosen.add(photo);
        // This is set before receiveResult so that, once the result arrives, the grid holds the
        // photo at cell 1.
        MainApplication.getInstance().setBitmapList(chosen);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, null);
        // the photo: open it, delete it in the preview
        tapRow(grid, shownRow(form, grid, 1));
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        PreviewPictureActivity preview = Robolectric.buildActivity(PreviewPictureActivity.class, open).setup().get();
        press(preview.findViewById(R.id.delete));
        // The preview's own result code and data are passed back unchanged.
        shadowOf(form).receiveResult(open, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        layOut(form);
        // After the delete only the add cell is left at 0, and it must not show the deleted
        // bitmap.
        assertNull(((ImageView) shownRow(form, grid, 0).findViewById(R.id.img_business_imges)).getDrawable());
    }
}
