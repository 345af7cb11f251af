/*
 * Tests applying for an adoption post, editing that application and cancelling it, against the
 * server's "applications" records. A test registers a new user, opens a post's page and presses
 * its apply, edit or cancel control. It then builds AdoptingActivity from the intent the page
 * started and waits for the form to finish before reading the server. myApplication finds the
 * logged-in user's application for one post.
 */
package com.syrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.syrilio.AdoptionSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** "apply" sends an application that the applicant can edit later, or cancel. */
@RunWith(RobolectricTestRunner.class)
public class AdoptingActivityTest extends AdoptionSteps {

    /**
     * Both ids are compared as strings, whatever types are stored; the first match is returned, or
     * null when there is none, in which case the callers' get throws.
     */
    private static Map<String, Object> myApplication(String adoptionId) {
        String me = MainApplication.getInstance().getCustomer_id();
        return server.records("applications").stream().filter(a -> me.equals(String.valueOf(a.get("customer_id")))
                && adoptionId.equals(String.valueOf(a.get("adoption_id")))).findFirst().orElse(null);
    }

    /**
     * Robolectric queues the intents an activity starts; this drains the queue up to the first
     * AdoptingActivity intent, returning null if there is none.
     */
    private static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(AdoptingActivity.class.getName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void appliesThenEditsTheApplication() throws Exception {
        newUser();
        Activity post = openPost("2");
        press(post.findViewById(R.id.tv_adoption_ok));
        Activity form = Robolectric.buildActivity(AdoptingActivity.class, started(post)).setup().get();
        ((EditText) form.findViewById(R.id.et_adopting_pet_num)).setText("0");
        ((EditText) form.findViewById(R.id.et_adopting_address)).setText("3 Garden Road");
        ((EditText) form.findViewById(R.id.et_adopting_keeping)).setText("Indoors");
        press(form.findViewById(R.id.tv_adopting_submit));
        settleUntil(form::isFinishing, 10000);
        assertEquals("3 Garden Road", myApplication("2").get("address"));
        // A newly sent application is stored with the status "pending".
        assertEquals("pending", myApplication("2").get("status"));

        post = openPost("2");
        // Once the user has applied, the post page shows the application block with its edit and
        // cancel controls.
        assertEquals(View.VISIBLE, post.findViewById(R.id.ll_application).getVisibility());
        press(post.findViewById(R.id.tv_adoption_edit_application));
        Activity edit = Robolectric.buildActivity(AdoptingActivity.class, started(post)).setup().get();
        EditText address = edit.findViewById(R.id.et_adopting_address);
        // The edit form is filled in from the stored application.
        assertEquals("3 Garden Road", address.getText().toString());
        address.setText("8 Hill Road");
        press(edit.findViewById(R.id.tv_adopting_submit));
        settleUntil(edit::isFinishing, 10000);
        assertEquals("8 Hill Road", myApplication("2").get("address"));
        assertEquals(1, server.records("applications").stream().filter(a -> a == myApplication("2")).count());
    }

    @Test
    public void cancelsTheApplication() throws Exception {
        newUser();
        apply("1", "4 Bay Road");
        Activity post = openPost("1");
        assertEquals(View.VISIBLE, post.findViewById(R.id.ll_application).getVisibility());
        press(post.findViewById(R.id.tv_adoption_cancle_application));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling needs confirming in a dialog; the positive button goes ahead.
        press(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150)); // the page waits 100 ms before it sends
        // Waits for both the server's status and the page's own refresh, which comes only after
        // the reply.
        settleUntil(() -> "cancel".equals(myApplication("1").get("status")) && post.findViewById(R.id.tv_adoption_ok).getVisibility() == View.VISIBLE, 10000);
        assertEquals("cancel", myApplication("1").get("status"));
        assertEquals(View.VISIBLE, post.findViewById(R.id.tv_adoption_ok).getVisibility());
        // After the cancel, the page goes back to its apply state: apply visible and the
        // application block gone.
        assertEquals(View.GONE, post.findViewById(R.id.ll_application).getVisibility());
        assertFalse(post.findViewById(R.id.tv_adoption_cancle_application).isShown());
    }
}
