/*
 * Drives the organization registration form on SaveLifeActivity's become tab as a logged-in user,
 * then reads the test server's newest organizations record and the Intent that opens
 * BecomeAgencyNextActivity. The second test also goes through AgencieslicenseActivity. Because
 * each activity is built on its own, its result is handed back to the registration page by hand
 * with receiveResult. MediaScanner is registered under the media store authority, so the camera
 * request in that flow has a provider to answer it.
 */
package com.brivoRa.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;
import com.brivoRa.activity.AgencieslicenseActivity;
import com.brivoRa.activity.BecomeAgencyNextActivity;
import com.brivoRa.activity.SaveLifeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

/** A logged-in user registers an organization; the server holds it pending approval and step 2 opens. */
@RunWith(RobolectricTestRunner.class)
public class BecomeAgenciesFragmentTest extends BuyerLogin {

    /** The phone's media store, which the system asks about the file the camera is to write. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Returning true reports the provider as loaded; it keeps no state of its own.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Any provider method call is answered with an empty Bundle, whatever method name or
         * extras it carries.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle(); // not scanned yet: the app's own file address is kept
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No query ever gets rows: a null Cursor comes back, and the other data methods below
            // likewise insert, delete and update nothing.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void registersAnOrganization() throws Exception {
        loginBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "1");
        Activity life = Robolectric.buildActivity(SaveLifeActivity.class, intent).setup().get();
        settle(500);
        press(life.findViewById(R.id.layout_become));
        // The form's fields exist only once the become tab has loaded, so the test waits for the
        // name field before typing into any of them.
        settleUntil(() -> life.findViewById(R.id.et_agencies_name) != null, 10000);
        ((EditText) life.findViewById(R.id.et_agencies_name)).setText("Cat Haven");
        ((EditText) life.findViewById(R.id.et_agencies_pet_num)).setText("12");
        ((EditText) life.findViewById(R.id.et_agencies_people_name)).setText("Bo");
        ((EditText) life.findViewById(R.id.et_agencies_people_phon)).setText("61110000");
        ((EditText) life.findViewById(R.id.et_agencies_address)).setText("3 Cat Street");
        press(life.findViewById(R.id.checkBox_register));
        press(life.findViewById(R.id.btn_next));
        settleUntil(() -> startedLast(BecomeAgencyNextActivity.class), 10000);
        // The newest organization is the last record in the server's list, and it is taken as the
        // one this test just created.
        Map<String, Object> org = server.records("organizations").get(server.records("organizations").size() - 1);
        assertEquals("Cat Haven", org.get("name"));
        assertEquals("pending_approval", org.get("status"));
        // Started activities are queued in order; the loop skips entries until the one for
        // BecomeAgencyNextActivity, whose extra must carry the new record's organization_id.
        Intent next = shadowOf(life).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(BecomeAgencyNextActivity.class.getName())) {
            next = shadowOf(life).getNextStartedActivity();
        }
        // String.valueOf lets a numeric id in the server record compare equal to the string extra.
        assertEquals(String.valueOf(org.get("organization_id")), next.getStringExtra("organization_id"));
    }

    @Test
    public void registersAfterTheLicencePhotoWasCancelled() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, where the camera saves
        // Registers MediaScanner under MediaStore.AUTHORITY so the app's media store calls during
        // the camera step reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        com.syrilio.AdoptionSteps.newUser(); // a user who has no organization yet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "1");
        Activity life = Robolectric.buildActivity(SaveLifeActivity.class, intent).setup().get();
        settle(500);
        press(life.findViewById(R.id.layout_become));
        settleUntil(() -> life.findViewById(R.id.et_agencies_name) != null, 10000);
        ((EditText) life.findViewById(R.id.et_agencies_name)).setText("Paw Shelter");
        ((EditText) life.findViewById(R.id.et_agencies_pet_num)).setText("5");
        ((EditText) life.findViewById(R.id.et_agencies_people_name)).setText("Bo");
        ((EditText) life.findViewById(R.id.et_agencies_people_phon)).setText("61110001");
        ((EditText) life.findViewById(R.id.et_agencies_address)).setText("4 Paw Road");

        // the licence screen: the number typed, a photo begun with the camera and cancelled there
        press(life.findViewById(R.id.ll_agencies_license));
        // Pressing the licence row starts AgencieslicenseActivity for a result; the request Intent
        // is kept so the result can later be fed back against it.
        Intent ask = shadowOf(life).getNextStartedActivityForResult().intent;
        assertEquals(AgencieslicenseActivity.class.getName(), ask.getComponent().getClassName());
        Activity licence = Robolectric.buildActivity(AgencieslicenseActivity.class, ask).setup().get();
        ((EditText) licence.findViewById(R.id.et_certificate_number)).setText("LIC-778");
        // Opens the image chooser dialog; item 0 of that dialog then starts the camera for a
        // result.
        press(licence.findViewById(R.id.ll_select_img));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // take a picture
        ShadowActivity.IntentForResult camera = shadowOf(licence).getNextStartedActivityForResult();
        // Cancelling with no data Intent must leave the typed licence number in place, so it still
        // reaches the server record.
        shadowOf(licence).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        press(licence.findViewById(R.id.btn_sure));
        // Hands the licence screen's result code and Intent back to the registration page as the
        // answer to the original request, as Android would when that screen finishes.
        shadowOf(life).receiveResult(ask, shadowOf(licence).getResultCode(), shadowOf(licence).getResultIntent());

        press(life.findViewById(R.id.checkBox_register));
        press(life.findViewById(R.id.btn_next));
        settleUntil(() -> startedLast(BecomeAgencyNextActivity.class), 10000);
        Map<String, Object> org = server.records("organizations").get(server.records("organizations").size() - 1);
        assertEquals("Paw Shelter", org.get("name"));
        // The licence number typed before the cancelled photo is stored with the organization,
        // which shows the cancel did not drop it.
        assertEquals("LIC-778", org.get("license"));
    }
}
