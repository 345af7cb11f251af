/*
 * Registers a new organization as a new user through the "become an agency" form on the save-life
 * screen, and returns the organization id that the server assigned. The helper fills the form,
 * submits it, and then waits until the newest organizations record carries the given name and the
 * same id that the app stored in MainApplication.organization_id. Agency tests call it first, so
 * that later steps receive an id the app already knows.
 */
package com.brivoRa;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.brivoRa.activity.SaveLifeActivity;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Shared by the agency tests: a new user registers an organization through "become an agency" (step 1); returns its id. */
public abstract class AgencyOwner extends AppTestBase {

    protected static String newAgency(String name) throws Exception {
        com.syrilio.AdoptionSteps.newUser();
        // The "id" extra is "0" when the screen is opened just to reach the become-agency entry.
        Activity life = Robolectric.buildActivity(SaveLifeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "0")).setup().get();
        // The short settle lets the screen finish its first load before the entry is pressed.
        settle(300);
        press(life.findViewById(R.id.layout_become));
        settleUntil(() -> life.findViewById(R.id.et_agencies_name) != null, 10000);
        ((EditText) life.findViewById(R.id.et_agencies_name)).setText(name);
        ((EditText) life.findViewById(R.id.et_agencies_pet_num)).setText("8");
        ((EditText) life.findViewById(R.id.et_agencies_people_name)).setText("Kim");
        ((EditText) life.findViewById(R.id.et_agencies_people_phon)).setText("61112222");
        ((EditText) life.findViewById(R.id.et_agencies_address)).setText("5 Dog Lane");
        // The register checkbox is ticked before "next", because submission follows the form with
        // the box checked.
        press(life.findViewById(R.id.checkBox_register));
        press(life.findViewById(R.id.btn_next));
        // the screens opened next read the new id that the app keeps once the reply came
        settleUntil(() -> last().get("name").equals(name) && String.valueOf(last().get("organization_id")).equals(MainApplication.organization_id), 10000);
        Map<String, Object> org = last();
        // This check throws AssertionError if the wait ended without the newest record having the
        // expected name.
        if (!name.equals(org.get("name"))) {
            throw new AssertionError("organization not registered: " + org);
        }
        return String.valueOf(org.get("organization_id"));
    }

    /**
     * Takes the newest record as the one most recently appended, and throws on an empty list.
     */
    private static Map<String, Object> last() {
        List<Map<String, Object>> orgs = server.records("organizations");
        return orgs.get(orgs.size() - 1);
    }
}
