package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.hk.renlania.SocialLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Create an activity: theme, description, place and theme photo are posted; the server keeps it as mine. */
@RunWith(RobolectricTestRunner.class)
public class InitiatingActivityTest extends SocialLogin {

    @Test
    public void createsAnActivity() throws Exception {
        login();
        InitiatingActivity form = Robolectric.buildActivity(InitiatingActivity.class).setup().get();
        settle(800);
        ((EditText) form.findViewById(R.id.activity_theme)).setText("Puppy picnic");
        ((EditText) form.findViewById(R.id.activity_introduce)).setText("Bring a blanket");

        form.intentPlace(null);
        Intent place = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(place, Activity.RESULT_OK,
                new Intent().putExtra("address", "Tamar Park").putExtra("lat", 22.28).putExtra("lon", 114.16));

        form.setPhoto(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // from the album
        Intent album = shadowOf(form).getNextStartedActivity();
        File photo = File.createTempFile("theme", ".png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(photo.toPath(), png.toByteArray());
        MainApplication.getInstance().setImage_url(photo.getPath());
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(form).getNextStartedActivity();
        assertEquals(BitmapActivity.class.getName(), crop.getComponent().getClassName());
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, null);

        form.submit(null);
        settleUntil(form::isFinishing, 10000);

        Map<String, Object> created = null;
        for (Map<String, Object> a : server.records("activities"))
            if ("Puppy picnic".equals(a.get("name"))) created = a;
        assertNotNull(created);
        assertEquals("100", String.valueOf(created.get("customer_id")));
        assertEquals("Tamar Park", created.get("address"));
        assertEquals("Bring a blanket", created.get("description"));
        assertTrue(form.isFinishing());
    }
}
