/*
 * Drives the create-activity form end to end under Robolectric and checks what the test server
 * stored. The first test fills in the theme and description, chooses a place through the map
 * screen, picks a theme photo and start and end dates, then submits. The second reaches the form
 * from the events screen and submits only the theme and description. Child screens never run on
 * their own: each started intent is read from the shadow, the child is built from it, and its
 * result is handed back with receiveResult. Both tests find the new record by scanning every
 * stored activity for the entered name.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.event.EventMainActivity;
import com.example.app.MainApplication;
import com.hk.renlania.SocialLogin;
import com.renlania.moments.MomentsUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/** Create an activity: theme, description, place (found on the map by its name, with its position) and theme photo are posted; the server keeps it as mine. */
@RunWith(RobolectricTestRunner.class)
public class InitiatingActivityTest extends SocialLogin {

    @Test
    public void createsAnActivity() throws Exception {
        login();
        InitiatingActivity form = Robolectric.buildActivity(InitiatingActivity.class).setup().get();
        settle(800);
        ((EditText) form.findViewById(R.id.activity_theme)).setText("Puppy picnic");
        ((EditText) form.findViewById(R.id.activity_introduce)).setText("Bring a blanket");

        // the place: searched by its name on the map screen, which finds its address and position
        press(MomentsUser.textView(form, "Choose the place"));
        // The press only records the start, and the map screen is built from that same intent so
        // its result can later be routed back to the form's request.
        Intent place = shadowOf(form).getNextStartedActivity();
        PlaceActivity2 map = Robolectric.buildActivity(PlaceActivity2.class, place).setup().get();
        ((EditText) map.findViewById(R.id.text_address)).setText("Tamar Park");
        press(map.findViewById(R.id.img_address_search));
        EditText found = map.findViewById(R.id.tv_even_address);
        // The search answers asynchronously, so this waits up to 10000 ms for the found address
        // before comparing the full string.
        settleUntil(() -> found.getText().toString().contains("Admiralty"), 10000);
        assertEquals("Tamar Park, Admiralty, Hong Kong", found.getText().toString());
        press(MomentsUser.textView(map, "OK"));
        // Hands the map's result code and intent to the form as if the map had returned. This is
        // how the address and position reach the form, and the later checks on latitude 22.2812
        // and longitude 114.1655 depend on it.
        shadowOf(form).receiveResult(place, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        // Photo picking goes through the form's own requests, so the helper runs against the form
        // and returns the crop intent to check its target screen.
        assertEquals(BitmapActivity.class.getName(), pickThemePhoto(form).getComponent().getClassName());

        // The start is 30 days from today and the end one day after it. Only the yyyy-MM-dd prefix
        // is compared, both on the button and on the server, since either may add a time after the
        // day.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 30);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        pick(form, R.id.start_time, start);
        pick(form, R.id.end_time, end);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertTrue(((Button) form.findViewById(R.id.start_time)).getText().toString().startsWith(day.format(start.getTime())));

        press(withHandler(form, "submit"));
        settleUntil(form::isFinishing, 10000);

        // Keeps the last record whose name matches. If nothing was stored under that name, created
        // stays null and the next assertion fails.
        Map<String, Object> created = null;
        for (Map<String, Object> a : server.records("activities"))
            if ("Puppy picnic".equals(a.get("name"))) created = a;
        assertNotNull(created);
        // Compared through String.valueOf so the check holds whether the server stores the id as a
        // number or a string.
        assertEquals("100", String.valueOf(created.get("customer_id")));
        assertEquals("Tamar Park, Admiralty, Hong Kong", created.get("address"));
        // The coordinates are parsed from their string form and compared within 0.0001.
        assertEquals(22.2812, Double.parseDouble(String.valueOf(created.get("latitude"))), 0.0001);
        assertEquals(114.1655, Double.parseDouble(String.valueOf(created.get("longitude"))), 0.0001);
        assertEquals("Bring a blanket", created.get("description"));
        assertTrue(String.valueOf(created.get("start_time")).startsWith(day.format(start.getTime())));
        assertTrue(String.valueOf(created.get("end_time")).startsWith(day.format(end.getTime())));
        assertTrue(form.isFinishing());
    }

    /** Without a theme photo the form still creates a new activity (it is not sent as an edit of none). */
    @Test
    public void createsAnActivityWithoutAThemePhoto() throws Exception {
        login();
        // The form is opened from the events screen's button rather than built directly, so it
        // receives the intent that screen actually sends.
        EventMainActivity events = Robolectric.buildActivity(EventMainActivity.class).setup().get();
        press(MomentsUser.textView(events, "Create an activity"));
        Intent open = shadowOf(events).getNextStartedActivity();
        assertEquals(InitiatingActivity.class.getName(), open.getComponent().getClassName());
        InitiatingActivity form = Robolectric.buildActivity(InitiatingActivity.class, open).setup().get();
        settle(800);
        ((EditText) form.findViewById(R.id.activity_theme)).setText("Kitten playdate");
        ((EditText) form.findViewById(R.id.activity_introduce)).setText("Toys provided");

        press(withHandler(form, "submit"));
        settleUntil(form::isFinishing, 10000);

        Map<String, Object> created = null;
        for (Map<String, Object> a : server.records("activities"))
            if ("Kitten playdate".equals(a.get("name"))) created = a;
        assertNotNull(created);
        assertEquals("100", String.valueOf(created.get("customer_id")));
        assertEquals("Toys provided", created.get("description"));
        assertTrue(form.isFinishing());
    }

    /** Opens the screen's date picker from its button and sets the day a user picks. */
    private static void pick(InitiatingActivity form, int button, Calendar on) {
        // The button opens a dialog, and idling the main looper lets it show before it is fetched
        // as the latest dialog.
        press(form.findViewById(button));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, the same as Calendar.MONTH, so the three values
        // pass through unchanged.
        datePicker(shadowOf(picker).getView()).updateDate(on.get(Calendar.YEAR), on.get(Calendar.MONTH), on.get(Calendar.DAY_OF_MONTH));
        press(picker.getButton(AlertDialog.BUTTON_POSITIVE)); // scrolled to, below the time
        // Idling again lets the button's text update before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first DatePicker at or under view, or null when there is none.
     */
    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) return (DatePicker) view;
        // The loop condition ends at once for a view that is not a group, so a leaf other than a
        // DatePicker gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Picks the theme photo from the album as the form asks, and hands the cropped photo back; returns the crop screen the form started. */
    static Intent pickThemePhoto(InitiatingActivity form) throws Exception {
        press(withHandler(form, "setPhoto"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // from the album
        Intent album = shadowOf(form).getNextStartedActivity();
        // Writes a real 4x4 PNG to a temporary file. The album result below carries an empty
        // intent, so the photo reaches the form only through the path set on the application.
        File photo = File.createTempFile("theme", ".png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(photo.toPath(), png.toByteArray());
        MainApplication.getInstance().setImage_url(photo.getPath());
        // The order matters. The album result makes the form start the crop screen, whose intent
        // is fetched next, and the crop result is then sent with no data.
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, null);
        return crop;
    }
}
