/*
 * Exercises the merchant's shop edit form against the test server. One test checks that a changed
 * telephone is saved and the untouched name stays the same. The other checks that a photo deleted
 * through the preview screen is removed on the server while the other photo stays. Both tests
 * build BusinessActivity first and wait for what it loads (the shop categories, or the shop's
 * image items), because the form reads those when it is set up. photo makes a small PNG as base64
 * JSON, and photos reads the image ids of the server's shop "1".
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.EditText;
import android.widget.GridView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.hk.renlania.Preferences;
import com.hk.renlania.activity.PreviewPictureActivity;
import com.hk.renlania.network.util.Global;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The owner's shop loads into the edit form; the changed details are saved on the server, a removed photo is deleted and the others stay. */
@RunWith(RobolectricTestRunner.class)
public class EditBusinessActivityTest extends BusinessTestBase {

    @Test
    public void savesTheChangedDetails() {
        loginMerchant();
        // reached from the shop module, which caches the shop categories the form lists
        Robolectric.buildActivity(BusinessActivity.class).setup();
        // The form lists its categories from this cached value. Building the form before it is set
        // would leave that list empty.
        settleUntil(() -> Preferences.getInstance().shopCategory().getShop_categories() != null, 10000);
        Activity form = Robolectric.buildActivity(EditBusinessActivity.class).setup().get();
        // The shop's details arrive after setup. A non-empty telephone field is the sign they have
        // loaded.
        settleUntil(() -> ((EditText) form.findViewById(R.id.et_joinin_telephone)).getText().length() > 0, 10000);
        EditText telephone = form.findViewById(R.id.et_joinin_telephone);
        // This is the telephone the server holds for shop "1" before the edit.
        assertEquals("21234567", telephone.getText().toString());
        telephone.setText("21239999");
        press(form.findViewById(R.id.bt_join));
        // The form finishes only after its save, so isFinishing marks the end of the post.
        settleUntil(form::isFinishing, 10000);
        assertEquals("21239999", server.record("shops", "1").get("telephone"));
        // The name was not edited, so it must come back unchanged; a save that dropped untouched
        // fields would fail here.
        assertEquals("Clean Paws Grooming", server.record("shops", "1").get("name"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void removesOnePhotoAndKeepsTheOthers() throws Exception {
        loginMerchant();
        // two photos of the shop, posted as the form posts new ones
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // Two photos are posted the way the form posts new ones, and the server gives each one its
        // own id.
        Httpconection.httpClient(context, Global.shop + "/1", new JSONObject().put("shop_images", new JSONArray().put(photo()).put(photo())));
        // n counts every photo of the shop, including any from earlier setup, and the two just
        // posted are the last two. For example, with n = 5, index 3 is removed and index 4 is
        // kept.
        int n = photos().size();
        String removed = photos().get(n - 2), kept = photos().get(n - 1);
        Robolectric.buildActivity(BusinessActivity.class).setup();
        // The form builds its grid from getImageItem, so the test waits until that holds exactly n
        // items.
        settleUntil(() -> MainApplication.getInstance().getImageItem() != null && MainApplication.getInstance().getImageItem().size() == n, 10000);
        Activity form = Robolectric.buildActivity(EditBusinessActivity.class).setup().get();
        settleUntil(() -> ((EditText) form.findViewById(R.id.et_joinin_telephone)).getText().length() > 0, 10000);

        // the photo before the last in the grid (cell 0 adds one): open it, delete it in the preview
        GridView grid = form.findViewById(R.id.gridView_joinin_business);
        // Because cell 0 adds a photo, photo i sits in cell i + 1, and the photo to remove (index
        // n - 2) is cell n - 1. For example, with n = 2 the removed photo 0 is cell 1.
        tapRow(grid, shownRow(form, grid, n - 1));
        // The preview is started for a result. Its intent is used both to build the preview and to
        // hand the result back below.
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        PreviewPictureActivity preview = Robolectric.buildActivity(PreviewPictureActivity.class, open).setup().get();
        press(preview.findViewById(R.id.delete));
        press(preview.findViewById(R.id.ok));
        // The form learns of the deletion only through this result, which carries the preview's
        // own code and intent as if it had closed.
        shadowOf(form).receiveResult(open, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // Laid out again so the grid shows the shorter photo list before saving.
        layOut(form);
        press(form.findViewById(R.id.bt_join)); // saved with no new photo
        // The deletion reaches the server after the form finishes, so the test waits for both.
        settleUntil(() -> form.isFinishing() && !photos().contains(removed), 10000);
        // Exactly one fewer photo: nothing else was deleted or added on save.
        assertEquals(n - 1, photos().size());
        assertFalse(photos().contains(removed));
        assertTrue(photos().contains(kept));
    }

    private static JSONObject photo() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 ARGB bitmap compressed to PNG. The quality value is ignored for lossless PNG.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Base64.DEFAULT may put line breaks into the encoded content.
        return new JSONObject().put("name", "shop.png").put("type", "image/png").put("content", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
    }

    /** The ids of the shop's photos on the server. */
    private static List<String> photos() {
        List<String> ids = new ArrayList<>();
        // A shop with no shop_images gives an empty list, not a cast of null. Each id is turned
        // into text, so numeric and string ids compare alike.
        for (Object im : (List<?>) server.record("shops", "1").getOrDefault("shop_images", List.of())) {
            ids.add(String.valueOf(((Map<?, ?>) im).get("shop_image_id")));
        }
        return ids;
    }
}
