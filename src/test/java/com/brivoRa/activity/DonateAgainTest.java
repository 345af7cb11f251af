/*
 * Cancels a fresh donation from its detail page, then reopens the page and presses "donate again".
 * The resulting start must open the donate screen for organization 1, with a DonationChild that
 * carries the organization's name and its two goods.
 */
package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;
import com.brivoRa.bean.DonationChild;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "donate again" on a cancelled donation opens the donate screen of the same organization with its goods. */
@RunWith(RobolectricTestRunner.class)
public class DonateAgainTest extends BuyerLogin {

    @Test
    public void donateAgainOpensTheSameOrganization() throws Exception {
        loginBuyer();
        // The returned id is for a donation order to organization 1 containing one item.
        String order = donateOneItem();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDonateDetailActivity.class)
                .putExtra("id", 1).putExtra("order_id", order).putExtra("organization_id", "1");
        Activity page = Robolectric.buildActivity(MyDonateDetailActivity.class, intent).setup().get();
        // The lambdas below need an effectively final variable, and page is reassigned later, so a
        // separate copy is captured.
        Activity first = page;
        settleUntil(() -> texts(first).contains("Harbour Animal Rescue"), 10000);
        press(page.findViewById(R.id.ll_cancle_order));
        // Cancelling is complete once the server record reads "cancelled".
        settleUntil(() -> "cancelled".equals(server.record("donation_orders", order).get("status")), 10000);
        assertEquals("cancelled", server.record("donation_orders", order).get("status"));

        // A new instance of the page is built, so it loads the order in its cancelled state.
        page = Robolectric.buildActivity(MyDonateDetailActivity.class, intent).setup().get();
        // This is a second final copy, made for the same reason as first.
        Activity shown = page;
        settleUntil(() -> shown.findViewById(R.id.ll_already_cancled).getVisibility() == View.VISIBLE, 10000);
        // "donate again" needs the organization, which the page loads after the order
        settleUntil(() -> tasksDone(), 10000);
        // a cancelled donation offers "donate again" only: paying or cancelling it is not shown
        assertFalse(page.findViewById(R.id.ll_Immediate_pay).isShown());
        assertFalse(page.findViewById(R.id.ll_cancle_order).isShown());
        press(page.findViewById(R.id.ll_donate_again_cancled));
        Intent next = shadowOf(page).getNextStartedActivity();
        // Intents are consumed until the SoonDonateActivity start appears, skipping any earlier
        // starts.
        while (next != null && !next.getComponent().getClassName().equals(SoonDonateActivity.class.getName())) {
            next = shadowOf(page).getNextStartedActivity();
        }
        assertEquals("1", next.getStringExtra("organization_id"));
        // The DonationChild travels as a Serializable extra and holds both the organization name
        // and its product list.
        DonationChild child = (DonationChild) next.getSerializableExtra("DonationChild");
        assertEquals("Harbour Animal Rescue", child.getName());
        // Organization 1 has two goods, and both are passed on to the donate screen.
        assertEquals(2, child.getProductList().size());
    }
}
