/*
 * Covers what a publisher can do to their own post: edit it, delete it, set the sterilisation
 * choice and mark it adopted. Each test registers a new user and publishes through
 * AdoptionSteps.publish. It then opens the edit form through editForm, which presses the page's
 * edit control, takes the EditAdoptionActivity intent from the started queue and waits for the
 * form's loads. Results are read back with server.record by post id. The last test logs in a
 * second new user to see the post as a visitor.
 */
package com.syrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.syrilio.AdoptionSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The publisher edits the post from its page (the page reloads the change), then deletes it (the page closes); a post marked adopted takes no applications. */
@RunWith(RobolectricTestRunner.class)
public class EditOrDeletePostTest extends AdoptionSteps {

    private static Activity editForm(Activity page) {
        press(page.findViewById(R.id.tv_adoption_edit));
        // Intents for other activities are skipped; if none is for the form, next ends up null.
        Intent next = shadowOf(page).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(EditAdoptionActivity.class.getName())) {
            next = shadowOf(page).getNextStartedActivity();
        }
        Activity form = Robolectric.buildActivity(EditAdoptionActivity.class, next).setup().get();
        settleUntil(() -> tasksDone(), 10000); // the form's own loads are over before it is used
        return form;
    }

    @Test
    public void editsThenDeletesMyPost() throws Exception {
        newUser();
        String post = publish("Nana", "Shy rabbit");
        // The page is kept as an ActivityController so the test can drive pause and resume later.
        org.robolectric.android.controller.ActivityController<AdoptionCenterActivity> page =
                Robolectric.buildActivity(AdoptionCenterActivity.class, new Intent().putExtra("adoption_id", post)).setup();
        settleUntil(() -> tasksDone(), 10000); // after the publish it loads twice (onCreate and onResume)

        Activity form = editForm(page.get());
        EditText name = form.findViewById(R.id.et_pet_name);
        // The form is filled in from the stored post.
        assertEquals("Nana", name.getText().toString());
        name.setText("Nana the rabbit");
        press(form.findViewById(R.id.tv_adoption_confrim));
        settleUntil(form::isFinishing, 10000);
        assertEquals("Nana the rabbit", server.record("adoptions", post).get("name"));
        // Pausing and resuming plays the return from the form, which is when the page reloads.
        page.pause().resume();
        settleUntil(() -> tasksDone(), 10000); // the edit makes it reload
        assertTrue(texts(page.get()), texts(page.get()).contains("Nana the rabbit"));

        form = editForm(page.get());
        press(form.findViewById(R.id.tv_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        press(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150)); // the form waits 100 ms before it sends
        // form is reassigned in this method, so it is not effectively final; this fixed copy is
        // what the lambda captures.
        Activity deleting = form;
        settleUntil(deleting::isFinishing, 10000);
        // The deleted post no longer has a record.
        assertNull(server.record("adoptions", post));
        page.pause().resume();
        // On resume the page finds its post gone and finishes itself.
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void editSendsTheChosenSterilisation() throws Exception {
        newUser();
        String post = publish("Kiki", "Young cat");
        Activity form = editForm(openPost(post));
        press(form.findViewById(R.id.layout_toys_new_old));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // "Not neutered"
        press(form.findViewById(R.id.tv_adoption_confrim));
        settleUntil(form::isFinishing, 10000);
        // The choice is stored as "no".
        assertEquals("no", server.record("adoptions", post).get("sterilization"));
    }

    @Test
    public void adoptedPostRefusesApplications() throws Exception {
        newUser();
        String post = publish("Dodo", "Old parrot");
        Activity form = editForm(openPost(post));
        press(form.findViewById(R.id.img_adoption_close)); // "adopted"
        press(form.findViewById(R.id.tv_adoption_confrim));
        settleUntil(form::isFinishing, 10000);
        // The adopted mark is stored as "yes".
        assertEquals("yes", server.record("adoptions", post).get("adopted"));

        // A second new user takes over the login, so the post is seen by a visitor rather than its
        // publisher.
        newUser();
        Activity page = openPost(post);
        press(page.findViewById(R.id.tv_adoption_ok));
        // Apply is refused with a toast instead of opening the form.
        assertEquals("Pet adopted", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(page).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(AdoptingActivity.class.getName())) {
            next = shadowOf(page).getNextStartedActivity();
        }
        // No AdoptingActivity intent was started at all.
        assertNull(next);
    }
}
