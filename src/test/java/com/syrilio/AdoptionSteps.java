/*
 * Holds the static steps that the adoption tests chain together. newUser registers and logs in a
 * fresh account, publish and apply fill in and send their forms, and openPost and openTab bring up
 * a post's page. Every step drives real activities built with Robolectric and then waits with
 * settleUntil, settle or tasksDone until the app's work is over. It checks the outcome against the
 * inherited server's records. The logged-in user is held in MainApplication, so the order of
 * newUser and loginAs calls decides who publishes or applies.
 */
package com.syrilio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.MySetting;
import com.main.activity.TestAccounts;
import com.renlania.moments.MomentsUser;
import com.syrilio.activity.AdoptingActivity;
import com.syrilio.activity.AdoptionCenterActivity;
import com.syrilio.activity.EditAdoptionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Shared by the adoption tests: new users, a post published through the publish form, an application sent through the form. */
public abstract class AdoptionSteps extends AppTestBase {

    /** A new user, registered and logged in; returns the telephone number (the password is "secret1"). */
    public static String newUser() throws Exception {
        // A new number on each call, so repeated registrations in one run use different accounts.
        String tel = TestAccounts.newTelephone();
        TestAccounts.register(server, tel, "secret1");
        loginAs(tel);
        return tel;
    }

    /** Logs in on the login screen (again) as that user, waiting only until the reply came. */
    public static void loginAs(String telephone) {
        // The customer id before this login; success is judged by a changed id, not only by the
        // login flag, which is already true when another user was in.
        String before = MainApplication.getInstance().getCustomer_id();
        Activity my = Robolectric.buildActivity(MySetting.class).setup().get();
        if (MainApplication.getInstance().getIflogin()) { // another user is in: log out first, as a user does
            press(my.findViewById(R.id.bt_logout));
            // The login layout becoming visible is the sign that the logout finished; typing
            // before then would go into hidden fields.
            settleUntil(() -> my.findViewById(R.id.layout_login).isShown(), 10000);
        }
        ((EditText) my.findViewById(R.id.et_account)).setText(telephone);
        ((EditText) my.findViewById(R.id.et_password)).setText("secret1");
        press(my.findViewById(R.id.bt_login));
        // The same condition is checked again below, so a timeout fails with the screen's text
        // instead of going on as the wrong user.
        settleUntil(() -> MainApplication.getInstance().getIflogin() && !Objects.equals(before, MainApplication.getInstance().getCustomer_id()), 10000);
        if (!MainApplication.getInstance().getIflogin() || Objects.equals(before, MainApplication.getInstance().getCustomer_id())) {
            throw new AssertionError("login failed: " + texts(my));
        }
        // A short extra settle lets work started by the login reply run before the caller
        // continues.
        settle(200);
    }

    /** The logged-in user publishes a post; returns its id. */
    protected static String publish(String name, String description) {
        // Opened with the "id" extra "1", the same extra EditAdoptionActivityTest uses when it
        // publishes a post.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAdoptionActivity.class).putExtra("id", "1");
        Activity form = Robolectric.buildActivity(EditAdoptionActivity.class, intent).setup().get();
        settleUntil(() -> tasksDone(), 10000); // the category list the picker shows has loaded
        press(form.findViewById(R.id.layout_adoption_category));
        // Picks the first item of the category dialog; the list must have loaded above, or the
        // dialog would have no items to click.
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle(500);
        ((EditText) form.findViewById(R.id.et_pet_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_pet_des)).setText(description);
        press(form.findViewById(R.id.tv_adoption_confrim));
        // The form finishing is the sign that the post was sent.
        settleUntil(form::isFinishing, 10000);
        List<Map<String, Object>> posts = server.records("adoptions");
        // The newest record is taken to be this post, so nothing else may publish in between; a
        // name mismatch fails and shows the record.
        Map<String, Object> mine = posts.get(posts.size() - 1);
        if (!name.equals(mine.get("name"))) {
            throw new AssertionError("not published: " + mine);
        }
        // String.valueOf returns the id as text whatever type the server stored.
        return String.valueOf(mine.get("adoption_id"));
    }

    /** The logged-in user fills in the application form for a post and sends it; returns the form. */
    protected static Activity apply(String adoptionId, String address) {
        // The "jump_id" extra "2" goes together with the post's id; every field is filled in
        // before submitting.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdoptingActivity.class)
                .putExtra("jump_id", "2").putExtra("adoption_id", adoptionId);
        Activity form = Robolectric.buildActivity(AdoptingActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.et_adopting_pet_num)).setText("1");
        ((EditText) form.findViewById(R.id.et_adopting_address)).setText(address);
        ((EditText) form.findViewById(R.id.et_adopting_keeping)).setText("Indoors");
        ((EditText) form.findViewById(R.id.et_adopting_remarks)).setText("I work from home");
        press(form.findViewById(R.id.tv_adopting_submit));
        // Waits up to 10 s for the form to finish, then returns it to the caller.
        settleUntil(form::isFinishing, 10000);
        return form;
    }

    /** Presses the post page's tab with this title; its page slides in (see {@link #nextFrame}). */
    public static void openTab(Activity post, int title) {
        // The tab is located by its title text, and the press goes to the title's parent view.
        press((View) MomentsUser.textView(post, post.getString(title)).getParent());
        nextFrame(post);
    }

    /** The post's page as the logged-in user sees it, loaded. */
    protected static Activity openPost(String adoptionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdoptionCenterActivity.class).putExtra("adoption_id", adoptionId);
        Activity post = Robolectric.buildActivity(AdoptionCenterActivity.class, intent).setup().get();
        // after an edit or an application the page loads twice (onCreate and onResume): wait for both
        settleUntil(() -> tasksDone(), 10000);
        return post;
    }
}
