package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.hk.renlania.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 30: the owner's shop loads into the edit form; the changed details are saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class EditBusinessActivityTest extends BusinessTestBase {

    @Test
    public void savesTheChangedDetails() {
        loginMerchant();
        // reached from the shop module, which caches the shop categories the form lists
        Robolectric.buildActivity(BusinessActivity.class).setup();
        settleUntil(() -> Preferences.getInstance().shopCategory().getShop_categories() != null, 10000);
        Activity form = Robolectric.buildActivity(EditBusinessActivity.class).setup().get();
        settleUntil(() -> ((EditText) form.findViewById(R.id.et_joinin_telephone)).getText().length() > 0, 10000);
        EditText telephone = form.findViewById(R.id.et_joinin_telephone);
        assertEquals("21234567", telephone.getText().toString());
        telephone.setText("21239999");
        form.findViewById(R.id.bt_join).performClick();
        settleUntil(form::isFinishing, 10000);
        assertEquals("21239999", server.record("shops", "1").get("telephone"));
        assertEquals("Clean Paws Grooming", server.record("shops", "1").get("name"));
        assertTrue(form.isFinishing());
    }
}
