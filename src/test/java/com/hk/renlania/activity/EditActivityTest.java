/*
 * Tests, under Robolectric, editing and disbanding an activity that customer 100 organizes. Each
 * test seeds the activity on the test server first. openEditForm then drives the detail page to
 * the edit form, and the assertions read the server's record back. openEditForm can only run once
 * the activity exists, because it waits for the page to show the name it reads from the server.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.hk.renlania.SocialSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit and disband my activity: from its page the organizer opens the form; the server keeps the change (and the photos it had). */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest extends SocialSteps {

    /** Opens the activity's page as its organizer and taps "edit"; returns the form it opens. */
    private static InitiatingActivity openEditForm(int activity) {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionInforActivity.class).putExtra("activity_id", activity);
        ActionInforActivity detail = Robolectric.buildActivity(ActionInforActivity.class, intent).setup().get();
        String name = String.valueOf(server.record("activities", "" + activity).get("name"));
        // Waits up to 10000 ms for two things: the theme text must match the server's name and the
        // edit button must be visible, so the tap below lands on a loaded page.
        settleUntil(() -> name.equals(((android.widget.TextView) detail.findViewById(R.id.action_theme_text)).getText().toString())
                && detail.findViewById(R.id.changeactivity).getVisibility() == android.view.View.VISIBLE, 10000);
        press(detail.findViewById(R.id.changeactivity));
        // Under Robolectric the tap only records the start. The form is built from that recorded
        // intent so it gets the same extras the page put in it.
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(InitiatingActivity.class.getName(), edit.getComponent().getClassName());
        InitiatingActivity form = Robolectric.buildActivity(InitiatingActivity.class, edit).setup().get();
        settle(500);
        return form;
    }

    @Test
    public void savesTheNewTheme() throws Exception {
        // The name and address given here are checked after the save, the address to show that an
        // edit of the theme leaves it as it was.
        int activity = activityOf100("Cat cafe meetup", "Soho");
        // a photo it already has
        postAsCustomer100("api/rest/activity/" + activity, "{\"activity_images\":[{\"name\":\"a.png\",\"type\":\"image/png\",\"content\":"
                + "\"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==\"}]}");
        InitiatingActivity form = openEditForm(activity);
        EditText theme = form.findViewById(R.id.activity_theme);
        assertEquals("Cat cafe meetup", theme.getText().toString());

        theme.setText("Cat cafe brunch");
        press(withHandler(form, "submit"));
        // Waits for the form to finish rather than for a fixed time, since the save is sent to the
        // server before the form closes.
        settleUntil(form::isFinishing, 10000);

        assertEquals("Cat cafe brunch", server.record("activities", "" + activity).get("name"));
        assertEquals("Soho", server.record("activities", "" + activity).get("address"));
        assertEquals(1, ((java.util.List<?>) server.record("activities", "" + activity).get("activity_images")).size()); // no new photo: it keeps its own
        assertTrue(form.isFinishing());
    }

    @Test
    public void disbandsIt() throws Exception {
        int activity = activityOf100("Rainy day walk", "Central");
        InitiatingActivity form = openEditForm(activity);

        press(form.findViewById(R.id.activity_delet));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the confirmation dialog starts the disband. Without it nothing is
        // sent.
        press(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        settleUntil(form::isFinishing, 10000);

        assertEquals("disband", server.record("activities", "" + activity).get("status"));
        // Besides the server's status, the form hands result code 2 back to the page that opened
        // it.
        assertEquals(2, shadowOf(form).getResultCode());
    }

    /** The server fails the disband: the form says so and stays open, and the activity stays. */
    @Test
    public void saysSoWhenTheServerFailsTheDisband() throws Exception {
        int activity = activityOf100("Beach fetch", "Repulse Bay");
        InitiatingActivity form = openEditForm(activity);
        // Failing is switched on only after the form is open, so loading the page and the form
        // still succeeds. Only the disband request answers HTTP 500.
        server.markFailing("api/rest/activity/status/" + activity + "/disband", 500, 3); // each of the app's tries

        press(form.findViewById(R.id.activity_delet));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        press(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits for the form's workers instead of isFinishing, because here the form is expected
        // to stay open and waiting for it to finish would time out.
        settleUntil(() -> workersDone(InitiatingActivity.class), 10000);

        assertEquals(form.getString(R.string.tv_NetworkError), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The record keeps the "active" status it was seeded with.
        assertEquals("active", server.record("activities", "" + activity).get("status"));
    }
}
