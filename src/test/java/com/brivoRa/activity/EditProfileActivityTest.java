/*
 * Seeds an agency's profile through registration step 2 with a text and one small bitmap. It then
 * opens the profile screen, checks that the text and the single photo come back, types a new text
 * and saves it. The photo reaches step 2 through MainApplication's shared image list, which must
 * hold it before the sure button is pressed. The end state is read from the organization record on
 * the server together with whether the profile screen finished.
 */
package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import com.bravimex.global2buy.R;
import com.brivoRa.AgencyOwner;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile screen shows the agency's text and photos; a new text is saved and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest extends AgencyOwner {

    @Test
    public void profileTextIsEdited() throws Exception {
        String org = newAgency("Profile Rescue");
        // step 2 of the registration: a text and one photo
        Activity step2 = Robolectric.buildActivity(BecomeAgencyNextActivity.class,
                new android.content.Intent().putExtra("organization_id", org)).setup().get();
        ShopImage photo = new ShopImage();
        // A 4x4 ARGB_8888 bitmap gives the upload real pixel content while staying tiny.
        photo.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        MainApplication.getInstance().getImageItem().add(photo);
        ((EditText) step2.findViewById(R.id.et_agencies_description)).setText("Old text");
        press(step2.findViewById(R.id.btn_sure));
        // step 2 is over once its last upload (the photo) opens step 3
        settleUntil(() -> BecomeSureActivity.class.getName().equals(shadowOf(step2).peekNextStartedActivity().getComponent().getClassName()), 10000);

        Activity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        EditText text = profile.findViewById(R.id.et_agencies_description);
        settleUntil(() -> text.getText().toString().equals("Old text"), 10000);
        settleUntil(() -> ((GridView) profile.findViewById(R.id.gv_add_photo)).getAdapter().getCount() == 1, 10000); // the photos load after the text
        // Exactly one grid cell shows that the one photo uploaded in step 2 is the one loaded,
        // with no extra add cell counted.
        assertEquals(1, ((GridView) profile.findViewById(R.id.gv_add_photo)).getAdapter().getCount());
        text.setText("New text about us");
        press(profile.findViewById(R.id.btn_sure));
        // The condition joins the stored description and isFinishing, so the asserts below run
        // only once both have happened.
        settleUntil(() -> "New text about us".equals(server.record("organizations", org).get("description")) && profile.isFinishing(), 10000);
        assertEquals("New text about us", server.record("organizations", org).get("description"));
        assertTrue(profile.isFinishing());
    }
}
