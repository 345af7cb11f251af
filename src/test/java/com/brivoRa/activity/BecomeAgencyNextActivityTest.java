/*
 * Checks the second and third steps of agency registration for an organization created by
 * newAgency. Step 2 takes a description and the photos from the shared image list; it uploads them
 * and then starts step 3 with the same organization_id. Step 3 loads the goods groups, saves the
 * chosen one, and finishes with a result that tells the caller to offer editing.
 */
package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.brivoRa.AgencyOwner;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Step 2 stores the description and a photo, step 3 the chosen goods category; then the module offers "edit agency". */
@RunWith(RobolectricTestRunner.class)
public class BecomeAgencyNextActivityTest extends AgencyOwner {

    @Test
    public void stepTwoStoresDescriptionAndPhoto() throws Exception {
        String org = newAgency("Step Two Rescue");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BecomeAgencyNextActivity.class).putExtra("organization_id", org);
        Activity step2 = Robolectric.buildActivity(BecomeAgencyNextActivity.class, intent).setup().get();
        // the photo the picker (ShopImagesActivity) leaves in the shared list
        ShopImage photo = new ShopImage();
        // A tiny 4x4 bitmap is enough, because only the fact that one photo was uploaded is
        // checked.
        photo.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The photo is added after the activity is built but before the press, since the list is
        // read when "sure" is pressed.
        MainApplication.getInstance().getImageItem().add(photo);
        ((EditText) step2.findViewById(R.id.et_agencies_description)).setText("We foster old dogs");
        press(step2.findViewById(R.id.btn_sure));
        // step 2 is over once its last upload (the photo) opens step 3
        settleUntil(() -> BecomeSureActivity.class.getName().equals(shadowOf(step2).peekNextStartedActivity().getComponent().getClassName()), 10000);
        assertEquals("We foster old dogs", server.record("organizations", org).get("description"));
        // Exactly one image record must belong to this organization, one for each photo in the
        // shared list.
        long photos = server.records("organization_images").stream().filter(p -> org.equals(String.valueOf(p.get("organization_id")))).count();
        assertEquals(1, photos);
        // The earlier peek left the intent in place, so this call returns that same start.
        Intent next = shadowOf(step2).getNextStartedActivity();
        assertEquals(BecomeSureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(org, next.getStringExtra("organization_id"));
    }

    @Test
    public void stepThreeStoresTheChosenCategory() throws Exception {
        String org = newAgency("Step Three Rescue");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BecomeSureActivity.class).putExtra("organization_id", org);
        Activity step3 = Robolectric.buildActivity(BecomeSureActivity.class, intent).setup().get();
        android.widget.ExpandableListView groups = step3.findViewById(R.id.all_vehicle_list);
        // The two groups arrive asynchronously, so the group view is requested only after both are
        // loaded.
        settleUntil(() -> groups.getExpandableListAdapter().getGroupCount() == 2, 10000);
        // getGroupView builds a view for the second group, and pressing its choose icon selects
        // that group, which is stored as category 2.
        press(groups.getExpandableListAdapter().getGroupView(1, false, null, groups).findViewById(R.id.iv_choose));
        press(step3.findViewById(R.id.btn_sure));
        // Saving ends with the screen finishing, and only then are the result code and extras set.
        settleUntil(step3::isFinishing, 10000);
        assertEquals("[{category_id=2}]", String.valueOf(server.record("organizations", org).get("category_id")));
        assertEquals(2, shadowOf(step3).getResultCode());
        // The result carries edit=1 with result code 2, which is what makes "edit agency" appear
        // in the module.
        assertEquals(1, shadowOf(step3).getResultIntent().getIntExtra("edit", 0));
    }
}
