/*
 * Opens post 1 as a new user and checks what a visitor sees and what the server records. The page
 * shows the pet's details and the apply control but not the edit control, and an
 * "adoption_histories" entry is stored for the visit. The favourite heart adds a "favorites"
 * record on the first tap and removes it on the second. Customer ids are compared as strings,
 * since the stored values may be other types.
 */
package com.syrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.syrilio.AdoptionSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A visitor's view of a post shows the pet's details and "apply", and the post goes into the visitor's browsing history. */
@RunWith(RobolectricTestRunner.class)
public class AdoptionCenterActivityTest extends AdoptionSteps {

    @Test
    public void visitorSeesThePetAndItIsRemembered() throws Exception {
        newUser();
        Activity post = openPost("1");
        String shown = texts(post);
        assertTrue(shown, shown.contains("Lucky needs a home") && shown.contains("Mixed breed") && shown.contains("Friendly and calm"));
        assertEquals(View.VISIBLE, post.findViewById(R.id.tv_adoption_ok).getVisibility());
        // Opened by a user who did not publish it, the post shows no edit control.
        assertEquals(View.GONE, post.findViewById(R.id.tv_adoption_edit).getVisibility());
        String me = MainApplication.getInstance().getCustomer_id();
        // Opening the page alone must have stored the history entry; no other action is taken.
        assertTrue(server.records("adoption_histories").stream()
                .anyMatch(h -> me.equals(String.valueOf(h.get("customer_id"))) && "1".equals(String.valueOf(h.get("adoption_id")))));
    }

    @Test
    public void heartTappedTwiceAddsThenTakesOut() throws Exception {
        newUser();
        String me = MainApplication.getInstance().getCustomer_id();
        Activity post = openPost("1");
        press(post.findViewById(R.id.iv_shoucang));
        // Waits for the server count and for tasksDone, so the page has seen the reply before the
        // second tap.
        settleUntil(() -> favourites(me) == 1 && tasksDone(), 10000);
        press(post.findViewById(R.id.iv_shoucang)); // the same page, now a favourite: the heart takes it out
        settleUntil(() -> favourites(me) == 0 && tasksDone(), 10000);
        assertEquals(0, favourites(me));
    }

    /**
     * Counts this customer's favourites over all posts; a new user starts at 0, so the counts 1
     * and 0 refer to this post.
     */
    private static long favourites(String customerId) {
        return server.records("favorites").stream().filter(f -> customerId.equals(String.valueOf(f.get("customer_id")))).count();
    }
}
