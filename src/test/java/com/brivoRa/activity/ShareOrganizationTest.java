/*
 * Without sign-in, presses the share button on an organization page and on an adoption post and
 * finds the ShareActivity intent each one started. shareTo builds the share sheet from that
 * intent, waits for its dialog, picks "Share to" and unwraps the system chooser to reach the send
 * intent. The shared text must begin with the loaded title and end with the page's encoded link.
 */
package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.example.app.AppTestBase;
import com.main.activity.ShareActivity;
import com.syrilio.activity.AdoptionCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The share buttons of an organization and of an adoption post open the share sheet; "Share to" sends the page's link and picture. */
@RunWith(RobolectricTestRunner.class)
public class ShareOrganizationTest extends AppTestBase {

    /**
     * Earlier started intents are discarded until the share sheet's appears. It returns null if
     * none does.
     */
    private static Intent shared(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(ShareActivity.class.getName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Opens the share sheet the app started, picks "Share to" and returns what goes to the system's chooser. */
    private static Intent shareTo(Intent share) {
        // The dialog recorded before the sheet is built is kept, so the wait can tell the sheet's
        // own dialog from an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        settleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 10000);
        LocalSteps.pick(sheet.getString(R.string.share_to));
        Intent chooser = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // EXTRA_STREAM is read as a Uri path to a local file. A length above zero shows the
        // picture was written, since File.length gives 0 for a missing file.
        File picture = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(picture.length() > 0);
        return send;
    }

    @Test
    public void sharesOrganizationAndAdoption() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationChildActivity.class).putExtra("organization_id", "1");
        Activity org = Robolectric.buildActivity(DonationChildActivity.class, intent).setup().get();
        settleUntil(() -> texts(org).contains("Harbour Animal Rescue"), 10000); // the share text is the loaded name
        press(org.findViewById(R.id.img_donation_child_share));
        String text = shareTo(shared(org)).getStringExtra(Intent.EXTRA_TEXT);
        // For organization 1 the tail is module=organization and
        // link=organization?organization_id=1, with ? and = percent-encoded as %3F and %3D.
        assertTrue(text, text.startsWith("Harbour Animal Rescue ") && text.endsWith("module=organization&link=organization%3Forganization_id%3D1"));

        intent = new Intent(RuntimeEnvironment.getApplication(), AdoptionCenterActivity.class).putExtra("adoption_id", "1");
        Activity post = Robolectric.buildActivity(AdoptionCenterActivity.class, intent).setup().get();
        settleUntil(() -> texts(post).contains("Lucky needs a home"), 10000);
        press(post.findViewById(R.id.iv_fenxiang));
        text = shareTo(shared(post)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Lucky needs a home ") && text.endsWith("module=adoption&link=adoption%3Fadoption_id%3D1"));
    }
}
