/*
 * Robolectric tests of renaming a pet through the pet circle screen, against a test server. Each
 * test creates a pet for customer 100 through the API, logs in to the app and to chat, opens the
 * pet page, taps the pet and picks "modify" from its dialog, then builds the pet form from the
 * intent that starts. The first test checks the new name on the server; the second hands the
 * form's result back to the circle screen and waits for the renamed row in its list. signOut runs
 * after each test so the shared chat client does not stay signed in.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.hk.renlania.SocialSteps;
import com.hk.renlania.fragment.PetPage;
import com.main.activity.TestAccounts;
import com.hyphenate.chat.ChatClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Edit a pet: "modify" on my pet list opens the filled form; the new name is saved on the server and shows in my list on return. */
@RunWith(RobolectricTestRunner.class)
public class EditPetTest extends SocialSteps {

    @After
    public void signOut() {
        // chatLogin signs in on the ChatClient instance shared by all tests, so each test logs it
        // out again.
        ChatClient.getInstance().logout(true, null);
    }

    @Test
    public void renamesMyPet() throws Exception {
        // The pet is created as customer 100 through the API; its id is read from the reply's
        // data.pet_id and kept as a string, the form of key server.record takes.
        String petId = String.valueOf(id(((java.util.Map<?, ?>) postAsCustomer100("api/rest/pet",
                "{\"name\":\"Momo\",\"pet_category_id\":\"2\",\"pet_breed_id\":\"2\",\"sex\":\"female\",\"primary\":\"0\"}")
                .get("data")).get("pet_id")));
        login();
        TestAccounts.chatLogin();
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        press(withHandler(circle, "pet"));
        // The pet list fills in the background, so the row is only looked up once it has appeared.
        settleUntil(() -> RenlaNiaActivityTest.petRow(circle, "Momo") != null, 10000);

        RenlaNiaActivityTest.tapPet(circle, "Momo");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // modify
        Intent edit = shadowOf(circle).getNextStartedActivity();
        // The form is built from the intent the circle screen started, so it opens on the pet that
        // was tapped.
        AddPetActivity form = Robolectric.buildActivity(AddPetActivity.class, edit).setup().get();
        EditText name = form.findViewById(R.id.add_pet_name_et);
        // The name field is filled from the pet, which shows the form is editing that pet.
        assertEquals("Momo", name.getText().toString());

        name.setText("Momo Junior");
        press(withHandler(form, "submit"));
        // The form finishes only after the save has completed, so the server is checked after this
        // wait.
        settleUntil(form::isFinishing, 10000);

        assertEquals("Momo Junior", server.record("pets", petId).get("name"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void myListShowsTheNewNameOnReturn() throws Exception {
        // No id is kept here, as this test checks the list on screen rather than the record.
        postAsCustomer100("api/rest/pet", "{\"name\":\"Toto\",\"pet_category_id\":\"2\",\"pet_breed_id\":\"2\",\"sex\":\"male\",\"primary\":\"0\"}");
        login();
        TestAccounts.chatLogin();
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        press(withHandler(circle, "pet"));
        // Also waits for PetPage's workers, so no earlier load can still redraw the list after the
        // tap.
        settleUntil(() -> workersDone(PetPage.class) && RenlaNiaActivityTest.petRow(circle, "Toto") != null, 10000);

        RenlaNiaActivityTest.tapPet(circle, "Toto");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // modify
        Intent edit = shadowOf(circle).getNextStartedActivity();
        AddPetActivity form = Robolectric.buildActivity(AddPetActivity.class, edit).setup().get();
        ((EditText) form.findViewById(R.id.add_pet_name_et)).setText("Toto Senior");
        press(withHandler(form, "submit"));
        settleUntil(form::isFinishing, 10000);
        // Robolectric does not deliver results on its own; the form's result code and data are
        // handed back to the circle screen, which must then show the new name.
        shadowOf(circle).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        settleUntil(() -> RenlaNiaActivityTest.petRow(circle, "Toto Senior") != null, 10000);

        // All texts on the screen are the failure message, so a missing row shows what the list
        // did hold.
        assertNotNull(texts(circle), RenlaNiaActivityTest.petRow(circle, "Toto Senior"));
    }
}
