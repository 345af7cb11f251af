package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.hk.renlania.SocialLogin;
import com.renlania.moments.MomentsUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Add a pet: name and type are posted, the server keeps the pet under my account, the form closes; without a name the form stays and tells why. */
@RunWith(RobolectricTestRunner.class)
public class AddPetActivityTest extends SocialLogin {

    /** Taps the row of the picker's list that shows this text, once the list has it. */
    private static void pick(ListView list, String text) {
        settleUntil(() -> LocalSteps.rowOf(list, text) >= 0, 10000);
        int row = LocalSteps.rowOf(list, text);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void addsAPet() {
        login();
        AddPetActivity form = Robolectric.buildActivity(AddPetActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.add_pet_name_et)).setText("Bobo");
        press(withHandler(form, "getType"));
        Intent ask = shadowOf(form).getNextStartedActivity();
        assertEquals(PetCategoryActivity.class.getName(), ask.getComponent().getClassName());
        PetCategoryActivity picker = Robolectric.buildActivity(PetCategoryActivity.class, ask).setup().get();
        pick(picker.findViewById(R.id.pet_category_list), "Dog");
        pick(picker.findViewById(R.id.pet_breed_list), "Mixed breed");
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Dog/Mixed breed", ((TextView) form.findViewById(R.id.add_pet_type_et)).getText().toString());

        press(withHandler(form, "submit"));
        settleUntil(form::isFinishing, 10000);

        Map<String, Object> pet = null;
        for (Map<String, Object> p : server.records("pets"))
            if ("Bobo".equals(p.get("name"))) pet = p;
        assertNotNull(pet);
        assertEquals("100", String.valueOf(pet.get("customer_id")));
        assertEquals("1", String.valueOf(pet.get("pet_category_id")));
        assertEquals("1", String.valueOf(pet.get("pet_breed_id")));
        assertTrue(form.isFinishing());
    }

    @Test
    @Config(qualifiers = "h800dp") // the form's controls take more than the default screen's height
    public void petWithoutANameIsRefusedWithTheReason() {
        login();
        AddPetActivity form = Robolectric.buildActivity(AddPetActivity.class).setup().get();
        int pets = server.records("pets").size();

        press(MomentsUser.textView(form, "Submit"));
        settleUntil(() -> "Please enter the pet's name".equals(ShadowToast.getTextOfLatestToast()), 10000);

        assertEquals("Please enter the pet's name", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(pets, server.records("pets").size());
    }
}
