/*
 * Signs in a buyer and drives the page of organization "1". It waits for the loaded name and
 * address, presses the donate button and inspects the intent the page started. The DonationChild
 * object in that intent's serializable extra is what the donate screen receives. Its product list
 * size of 2 shows that the organization's goods travel with it rather than being left for the
 * donate screen to fetch.
 */
package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An organization's page shows its details; "donate" opens the donate screen with its goods. */
@RunWith(RobolectricTestRunner.class)
public class DonationChildActivityTest extends BuyerLogin {

    @Test
    public void organizationPageOpensDonate() throws Exception {
        // Sign-in comes before the activity is built, so the page loads as a signed-in buyer from
        // its first request.
        loginBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationChildActivity.class).putExtra("organization_id", "1");
        Activity page = Robolectric.buildActivity(DonationChildActivity.class, intent).setup().get();
        settleUntil(() -> texts(page).contains("Harbour Animal Rescue") && texts(page).contains("12 Peak Road"), 10000);
        String shown = texts(page);
        assertTrue(shown, shown.contains("Harbour Animal Rescue") && shown.contains("12 Peak Road"));
        press(page.findViewById(R.id.btn_donation));
        // getNextStartedActivity hands back the oldest intent not yet taken, so this expects the
        // donate screen to be the first activity the page started.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SoonDonateActivity.class.getName(), next.getComponent().getClassName());
        com.brivoRa.bean.DonationChild child = (com.brivoRa.bean.DonationChild) next.getSerializableExtra("DonationChild");
        assertEquals(2, child.getProductList().size());
    }
}
