/*
 * Logs in the buyer account from BuyerLogin, fills in the publish form's name and description, and
 * presses confirm. Once the form finishes, the newest "adoptions" record must hold those texts and
 * the nickname "Buyer Bo". Unlike AdoptionSteps.publish, no category is picked here.
 */
package com.syrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Publishing a post stores it on the server under the logged-in user, and the form closes. */
@RunWith(RobolectricTestRunner.class)
public class EditAdoptionActivityTest extends BuyerLogin {

    @Test
    public void publishesAPost() throws Exception {
        loginBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAdoptionActivity.class).putExtra("id", "1");
        Activity form = Robolectric.buildActivity(EditAdoptionActivity.class, intent).setup().get();
        settleUntil(() -> tasksDone(), 10000); // the form's own loads are over before it is used
        ((EditText) form.findViewById(R.id.et_pet_name)).setText("Bobo");
        ((EditText) form.findViewById(R.id.et_pet_des)).setText("Calm old dog");
        press(form.findViewById(R.id.tv_adoption_confrim));
        settleUntil(form::isFinishing, 10000);
        List<Map<String, Object>> posts = server.records("adoptions");
        // The last record is taken as this post, since nothing else publishes during the test.
        Map<String, Object> mine = posts.get(posts.size() - 1);
        assertEquals("Bobo", mine.get("name"));
        assertEquals("Calm old dog", mine.get("description"));
        // The nickname is not typed into the form; it must come from the logged-in buyer.
        assertEquals("Buyer Bo", mine.get("nickname"));
        assertTrue(form.isFinishing());
    }
}
