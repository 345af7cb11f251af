package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.main.activity.ShareActivity;
import com.syrilio.activity.AdoptionCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Donation job 7: the share buttons of an organization and of an adoption post open the share sheet with that page's link. */
@RunWith(RobolectricTestRunner.class)
public class ShareOrganizationTest extends AppTestBase {

    private static Intent shared(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(ShareActivity.class.getName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void sharesOrganizationAndAdoption() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationChildActivity.class).putExtra("organization_id", "1");
        Activity org = Robolectric.buildActivity(DonationChildActivity.class, intent).setup().get();
        settleUntil(() -> texts(org).contains("Harbour Animal Rescue"), 10000); // the share text is the loaded name
        press(org.findViewById(R.id.img_donation_child_share));
        Intent share = shared(org);
        assertEquals("organization?organization_id=1", share.getStringExtra("link"));
        assertEquals("Harbour Animal Rescue", share.getStringExtra("text"));
        assertEquals("organization", share.getStringExtra("module"));

        intent = new Intent(RuntimeEnvironment.getApplication(), AdoptionCenterActivity.class).putExtra("adoption_id", "1");
        Activity post = Robolectric.buildActivity(AdoptionCenterActivity.class, intent).setup().get();
        settle(800);
        press(post.findViewById(R.id.iv_fenxiang));
        share = shared(post);
        assertEquals("adoption?adoption_id=1", share.getStringExtra("link"));
        assertEquals("adoption", share.getStringExtra("module"));
    }
}
