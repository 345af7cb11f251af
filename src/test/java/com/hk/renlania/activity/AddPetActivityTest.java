/*
 * Drives adding a pet from the pet circle's My Pets page. openForm logs in, opens the circle,
 * switches to the pets page and presses Add pet. It keeps the circle and the starting intent in
 * fields because the test later hands the form's result back to the circle with receiveResult. The
 * type is chosen on PetCategoryActivity through pick, category first and breed second, and that
 * result is handed to the form the same way. The server's pets records are the proof of what was
 * saved.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.hk.renlania.SocialLogin;
import com.hyphenate.chat.ChatClient;
import com.main.activity.TestAccounts;
import com.renlania.moments.MomentsUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Add a pet from my pets on the pet circle: name and type are posted, the server keeps the pet under my account, the form closes and the pet shows in my list; without a name the form stays and tells why. */
@RunWith(RobolectricTestRunner.class)
public class AddPetActivityTest extends SocialLogin {

    /**
     * Set by openForm; it is the screen that receives the form's result in addsAPet.
     */
    private RenlaNiaActivity circle;
    /**
     * The intent that opened the form, needed to route the form's result back to the circle.
     */
    private Intent ask;

    @After
    public void signOut() {
        ChatClient.getInstance().logout(true, null);
    }

    /** On the pet circle: "My Pets", then "Add pet" above the list; returns the form it opens. */
    private AddPetActivity openForm() {
        login();
        TestAccounts.chatLogin();
        circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        press(withHandler(circle, "pet"));
        // The pets page loads asynchronously, so Add pet is pressed only once it is shown.
        settleUntil(() -> circle.findViewById(R.id.addPet).isShown(), 10000);
        layOut(circle);
        press(circle.findViewById(R.id.addPet));
        ask = shadowOf(circle).getNextStartedActivity();
        assertEquals(AddPetActivity.class.getName(), ask.getComponent().getClassName());
        return Robolectric.buildActivity(AddPetActivity.class, ask).setup().get();
    }

    /** Taps the row of the picker's list that shows this text on the screen, once the list has it. */
    private static void pick(Activity picker, ListView list, String text) {
        settleUntil(() -> LocalSteps.rowOf(list, text) >= 0, 10000);
        // Lays the picker out so rows have real sizes; without this, the on-screen check below
        // could not pass.
        layOut(picker);
        View row = LocalSteps.rowWith(list, text);
        assertTrue(text + " is not on the screen", row != null && row.getHeight() > 0 && row.getGlobalVisibleRect(new Rect()));
        // Clicks through the list with the row's position and id, as a tap would, so the list's
        // own click listener runs.
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
    }

    @Test
    public void addsAPet() {
        AddPetActivity form = openForm();
        ((EditText) form.findViewById(R.id.add_pet_name_et)).setText("Bobo");
        press(withHandler(form, "getType"));
        Intent type = shadowOf(form).getNextStartedActivity();
        assertEquals(PetCategoryActivity.class.getName(), type.getComponent().getClassName());
        PetCategoryActivity picker = Robolectric.buildActivity(PetCategoryActivity.class, type).setup().get();
        pick(picker, picker.findViewById(R.id.pet_category_list), "Dog");
        pick(picker, picker.findViewById(R.id.pet_breed_list), "Mixed breed");
        // Choosing a breed closes the picker.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(type, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The form joins category and breed with a slash.
        assertEquals("Dog/Mixed breed", ((TextView) form.findViewById(R.id.add_pet_type_et)).getText().toString());

        press(withHandler(form, "submit"));
        settleUntil(form::isFinishing, 10000);
        shadowOf(circle).receiveResult(ask, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The list refreshes only after the result arrives, so the test waits for the new row.
        settleUntil(() -> RenlaNiaActivityTest.petRow(circle, "Bobo") != null, 10000);

        Map<String, Object> pet = null;
        // If several pets are named Bobo, the last record is the one checked.
        for (Map<String, Object> p : server.records("pets"))
            if ("Bobo".equals(p.get("name"))) pet = p;
        assertNotNull(pet);
        assertEquals("100", String.valueOf(pet.get("customer_id")));
        // Dog and Mixed breed are expected to be stored with id 1 each.
        assertEquals("1", String.valueOf(pet.get("pet_category_id")));
        assertEquals("1", String.valueOf(pet.get("pet_breed_id")));
        assertTrue(form.isFinishing());
        assertNotNull(texts(circle), RenlaNiaActivityTest.petRow(circle, "Bobo"));
    }

    @Test
    public void petWithoutANameIsRefusedWithTheReason() {
        AddPetActivity form = openForm();
        // Counted before the press, so a pet saved by the refused submit would show up as a larger
        // count.
        int pets = server.records("pets").size();

        // Pressed by its visible text while the name field is still empty.
        press(MomentsUser.textView(form, "Submit"));
        settleUntil(() -> "Please enter the pet's name".equals(ShadowToast.getTextOfLatestToast()), 10000);

        assertEquals("Please enter the pet's name", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(pets, server.records("pets").size());
    }
}
