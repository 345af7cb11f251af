package com.brivoRa.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;
import com.brivoRa.activity.BecomeAgencyNextActivity;
import com.brivoRa.activity.SaveLifeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Donation job 15: a logged-in user registers an organization; the server holds it pending approval and step 2 opens. */
@RunWith(RobolectricTestRunner.class)
public class BecomeAgenciesFragmentTest extends BuyerLogin {

    @Test
    public void registersAnOrganization() throws Exception {
        loginBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "1");
        Activity life = Robolectric.buildActivity(SaveLifeActivity.class, intent).setup().get();
        settle(500);
        press(life.findViewById(R.id.layout_become));
        settleUntil(() -> life.findViewById(R.id.et_agencies_name) != null, 10000);
        ((EditText) life.findViewById(R.id.et_agencies_name)).setText("Cat Haven");
        ((EditText) life.findViewById(R.id.et_agencies_pet_num)).setText("12");
        ((EditText) life.findViewById(R.id.et_agencies_people_name)).setText("Bo");
        ((EditText) life.findViewById(R.id.et_agencies_people_phon)).setText("61110000");
        ((EditText) life.findViewById(R.id.et_agencies_address)).setText("3 Cat Street");
        press(life.findViewById(R.id.checkBox_register));
        press(life.findViewById(R.id.btn_next));
        settleUntil(() -> startedLast(BecomeAgencyNextActivity.class), 10000);
        Map<String, Object> org = server.records("organizations").get(server.records("organizations").size() - 1);
        assertEquals("Cat Haven", org.get("name"));
        assertEquals("pending_approval", org.get("status"));
        Intent next = shadowOf(life).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(BecomeAgencyNextActivity.class.getName())) {
            next = shadowOf(life).getNextStartedActivity();
        }
        assertEquals(String.valueOf(org.get("organization_id")), next.getStringExtra("organization_id"));
    }
}
