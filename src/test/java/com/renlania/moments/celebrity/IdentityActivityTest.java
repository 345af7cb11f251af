/*
 * Tests the "verify my identity" screen step by step. Each test logs in a new customer and fills
 * in the profile rows through the edit screens they start, which the helpers drive by hand. The
 * tests then add the papers, attach two photos from the camera or the gallery, send, and check the
 * moments_verifies record the stub server kept. The identity field always points at the current
 * screen instance, and the helpers act on it. The photo steps need onAPhoneVm and login to have
 * run first.
 */
package com.renlania.moments.celebrity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.renlania.moments.MomentsUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Verify my identity: my profile answers, then my papers and photos, then "submitted". */
@RunWith(RobolectricTestRunner.class)
public class IdentityActivityTest extends AppTestBase {

    /**
     * This field is set by toPapers. The rebuild test reassigns it after recreate so later taps
     * reach the new instance.
     */
    private IdentityActivity identity;

    /** Taps a row, types the text on the edit screen it opens, saves, and brings the text back. */
    private void edit(int row, String text) {
        press(identity.findViewById(row));
        // The tapped row starts EditActivity for a result. This call takes that pending request,
        // and its intent builds the edit screen with the row's extras.
        ShadowActivity.IntentForResult asked = shadowOf(identity).getNextStartedActivityForResult();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, asked.intent).setup().get();
        ((EditText) edit.findViewById(R.id.edt_content)).setText(text);
        press(edit.findViewById(R.id.tv_operate));
        // Hands the edit screen's result code and intent back to the identity screen as the system
        // would. Without this, the typed text never reaches the row.
        shadowOf(identity).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** Taps a photo slot, chooses the camera, and the camera leaves a photo where it was asked to. */
    private void photo(int slot) throws Exception {
        photo(slot, null);
    }

    /** As photo(slot), the camera answering with the given intent (null: none). */
    private void photo(int slot, Intent answer) throws Exception {
        press(identity.findViewById(slot).findViewById(R.id.tv_upload));
        // The upload slot opens a chooser dialog; tv_photo picks the camera and tv_album picks the
        // gallery.
        press(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_photo));
        ShadowActivity.IntentForResult camera = shadowOf(identity).getNextStartedActivityForResult();
        // The screen asks the camera to write to the path in EXTRA_OUTPUT. The test writes a small
        // file there itself, so the photo exists when the result arrives.
        File out = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(out.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // A null answer means the camera returned no data intent. The screen then has only the
        // output path it chose to find the photo.
        shadowOf(identity).receiveResult(camera.intent, Activity.RESULT_OK, answer);
    }

    private static void confirmDialog() {
        // Accepts whatever the latest dialog currently has selected; the horoscope and the time
        // pickers are confirmed unchanged.
        Dialog d = ShadowDialog.getLatestDialog();
        press(d.getWindow().findViewById(R.id.tv_confirm));
    }

    @Test
    public void submitsProfileThenPapers() throws Exception {
        String[] me = MomentsUser.login(server);
        MomentsUser.onAPhoneVm();
        toPapers();
        // Step 1 is already saved on the server by now. Only the occupation and the favourite pet
        // are checked, under moments_career and moments_like_pets.
        Map<String, Object> c = server.record("customers", me[0]);
        assertEquals("Vet nurse", c.get("moments_career"));
        assertEquals("Dogs", c.get("moments_like_pets"));

        fillPapers();
        photo(R.id.uv_idcardpic);
        photo(R.id.uv_certificatepic);

        // The server should keep the two text papers, a pending status and a stored id-card photo.
        Map<String, Object> papers = send(me[0]);
        assertNotNull(papers);
        assertEquals("Mia Wong", papers.get("truename"));
        assertEquals("VN-1234", papers.get("certificate_no"));
        assertEquals("pending", papers.get("status"));
        assertNotNull(papers.get("idcard_photo"));
        assertNotNull(identity.findViewById(R.id.tv_confirm)); // step 3: submitted
    }

    /** Opens the screen and fills in the profile; step 2 (the papers) shows. */
    private ActivityController<IdentityActivity> toPapers() {
        ActivityController<IdentityActivity> screen = Robolectric.buildActivity(IdentityActivity.class).setup();
        identity = screen.get();
        // Gives the freshly set-up screen 100 ms of settling before the first row is tapped.
        settle(100);
        edit(R.id.fl_occupation, "Vet nurse");
        press(identity.findViewById(R.id.fl_horoscope));
        confirmDialog();
        edit(R.id.fl_hobby, "Hiking");
        edit(R.id.fl_favourpet, "Dogs");
        edit(R.id.fl_raisepettime, "5");
        // The Submit button is found by its shown text. Step 2 counts as shown once the id-card
        // slot exists, with up to 3 s allowed.
        press(MomentsUser.textView(identity, "Submit"));
        MomentsUser.waitFor(() -> identity.findViewById(R.id.uv_idcardpic) != null, 3000);
        return screen;
    }

    /** Fills in the text rows of the papers. */
    private void fillPapers() {
        edit(R.id.fl_name, "Mia Wong");
        edit(R.id.fl_identify, "Nurse at City Pet Clinic");
        edit(R.id.fl_identifytype, "Vet nurse licence");
        edit(R.id.fl_certificatenum, "VN-1234");
        // The time row opens a picker dialog rather than an edit screen, so it is confirmed
        // instead of typed into.
        press(identity.findViewById(R.id.fl_time));
        confirmDialog();
    }

    /** Sends the papers from the title bar; the papers the server kept for the customer. */
    private Map<String, Object> send(String customerId) {
        press(identity.findViewById(R.id.tv_operate));
        // Sending is done once the id-card slot leaves the screen, with up to 5 s allowed. The
        // first moments_verifies record whose customer_id matches is returned, or null.
        MomentsUser.waitFor(() -> identity.findViewById(R.id.uv_idcardpic) == null, 5000);
        for (Map<String, Object> v : server.records("moments_verifies")) if (customerId.equals(v.get("customer_id"))) return v;
        return null;
    }

    @Test
    public void photoPickedFromTheGalleryStaysOnThePhone() throws Exception {
        String[] me = MomentsUser.login(server);
        MomentsUser.onAPhoneVm();
        toPapers();
        fillPapers();
        // The picture is placed in the public Pictures directory, and the gallery answers with its
        // file Uri as data.
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "licence.png");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        press(identity.findViewById(R.id.uv_idcardpic).findViewById(R.id.tv_upload));
        press(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_album));
        ShadowActivity.IntentForResult gallery = shadowOf(identity).getNextStartedActivityForResult();
        shadowOf(identity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        photo(R.id.uv_certificatepic);

        Map<String, Object> papers = send(me[0]);
        assertNotNull(papers);
        assertNotNull(papers.get("idcard_photo"));
        // The user's own gallery file must still exist after the upload, unlike the camera files
        // the screen asked for.
        assertTrue(picked.exists());
    }

    @Test
    public void cameraAnsweringWithAnIntentGivesThePhoto() throws Exception {
        String[] me = MomentsUser.login(server);
        MomentsUser.onAPhoneVm();
        toPapers();
        fillPapers();
        // An empty intent stands for a camera that answers with a data intent holding nothing.
        // Both photos must still reach the server.
        photo(R.id.uv_idcardpic, new Intent());
        photo(R.id.uv_certificatepic, new Intent());

        Map<String, Object> papers = send(me[0]);
        assertNotNull(papers);
        assertNotNull(papers.get("idcard_photo"));
        assertNotNull(papers.get("certificate_photo"));
    }

    @Test
    public void papersAreSentAfterTheScreenIsRebuilt() throws Exception {
        String[] me = MomentsUser.login(server);
        MomentsUser.onAPhoneVm();
        ActivityController<IdentityActivity> screen = toPapers();
        // recreate destroys and rebuilds the activity. screen.get() then returns the new instance,
        // so identity is reassigned before further steps.
        screen.recreate(); // as turning the phone does
        identity = screen.get();
        fillPapers();
        photo(R.id.uv_idcardpic);
        photo(R.id.uv_certificatepic);

        Map<String, Object> papers = send(me[0]);
        assertNotNull(papers);
        assertEquals("Mia Wong", papers.get("truename"));
    }
}
