/*
 * Logs in as the producer and lets B2BEeditTexDataActivity load producer 1's profile. It changes
 * only the description and submits, then reads b2b_producers record 1 to see the new description
 * saved and the name and deposit kept.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The producer's profile form shows the stored profile and saves a changed description. */
@RunWith(RobolectricTestRunner.class)
public class B2BEeditTexDataActivityTest extends B2BBuyerSteps {

    @Test
    public void profileIsShownAndSaved() {
        loginProducer();
        B2BEeditTexDataActivity form = Robolectric.buildActivity(B2BEeditTexDataActivity.class).setup().get();
        EditText name = form.findViewById(R.id.et_joinin_name);
        settleUntil(() -> "Delta Pet Foods".equals(name.getText().toString()), 10000);
        assertEquals("Delta Pet Foods", name.getText().toString());
        // The form shows the deposit as a percentage, 0.3 × 100 = 30.
        EditText deposit = form.findViewById(R.id.ev_jiaoyi_bai_feng_bi);
        assertEquals(30.0, Double.parseDouble(deposit.getText().toString()), 0.001); // stored as 0.3

        ((EditText) form.findViewById(R.id.et_joinin_description)).setText("Pet food factory since 2001");
        press(form.findViewById(R.id.bt_join));
        // The form finishes once the save has been answered, so the server record is read only
        // after that.
        settleUntil(form::isFinishing, 10000);
        assertTrue(form.isFinishing());
        Map<String, Object> producer = server.record("b2b_producers", "1");
        assertEquals("Pet food factory since 2001", producer.get("description"));
        // The unchanged 30 on screen must go back as 0.3, not 30. The 0.0001 tolerance absorbs
        // rounding in the conversion.
        assertEquals(0.3, Double.parseDouble(String.valueOf(producer.get("deposit_percentage"))), 0.0001);
        assertEquals("Delta Pet Foods", producer.get("name"));
    }
}
