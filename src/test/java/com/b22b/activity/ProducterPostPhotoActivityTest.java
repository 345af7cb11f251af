/*
 * Seeds a paid order, opens the producer's photo post screen for it and plays the gallery's part.
 * An 8×8 PNG is rendered, its bytes are registered under a content Uri in the shadow content
 * resolver, and the pick result is handed back to the activity. After typing a note and
 * submitting, the test waits for the activity to finish and checks the order's last history entry
 * on the server.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

/** The producer posts a photo of an order in production with a note; the order's history holds it. */
@RunWith(RobolectricTestRunner.class)
public class ProducterPostPhotoActivityTest extends B2BBuyerSteps {

    @Test
    public void photoWithANoteIsPostedToTheOrder() throws Exception {
        String buyer = newBuyer();
        addProductToCart();
        String order = placeOrderFromCart(buyer);
        server.markB2BOrderPaid(order); // the deposit: production starts
        loginProducer();
        // as the card's "upload photos" button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProducterPostPhotoActivity.class).putExtra("mProducterPostPhotoID", order);
        ProducterPostPhotoActivity post = Robolectric.buildActivity(ProducterPostPhotoActivity.class, intent).setup().get();

        // a photo picked from the gallery
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Real PNG bytes, so the picked Uri yields a decodable image; the size and quality play no
        // part in the checks.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registering the stream means that opening this Uri through the app's content resolver
        // returns these bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        press(post.findViewById(R.id.b2b_form_add));
        // The add button must start a result-returning ACTION_GET_CONTENT request; the captured
        // intent is answered below as the gallery would answer it.
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivering RESULT_OK with the Uri as data is what a gallery returns; the activity must
        // then hold exactly one child in b2b_form_images.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, ((LinearLayout) post.findViewById(R.id.b2b_form_images)).getChildCount());

        ((EditText) post.findViewById(R.id.b2b_form_first)).setText("Half of the batch is packed");
        press(post.findViewById(R.id.b2b_form_submit));
        settleUntil(post::isFinishing, 10000);
        assertTrue(post.isFinishing());
        // histories is the order's step log, and the new post is expected as its last entry, with
        // the note and one image.
        List<?> steps = (List<?>) server.record("b2b_orders", order).get("histories");
        Map<?, ?> last = (Map<?, ?>) steps.get(steps.size() - 1);
        assertEquals("Half of the batch is packed", last.get("comment"));
        assertEquals(1, ((List<?>) last.get("images")).size());
    }
}
