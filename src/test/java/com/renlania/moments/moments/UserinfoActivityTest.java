/*
 * Opens UserinfoActivity for customer 100 under Robolectric and checks it against the records that
 * the base class's in-test server holds. openMia starts the page and waits until the name
 * "Merchant Mia" shows. The first test compares the moment and pet lists and the moment counter
 * with the server's records for customer 100. The second follows Mia and then finds the logged-in
 * user in her followers list. The third destroys the following list while a follow is being sent,
 * then checks that the follow was stored.
 */
package com.renlania.moments.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hk.renlania.SocialLogin;
import com.renlania.moments.MomentsUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** A person's moments page (customer 100): their moments and pets; following them, then their followers. */
@RunWith(RobolectricTestRunner.class)
public class UserinfoActivityTest extends SocialLogin {

    /**
     * setup() runs the activity through create, start and resume. The 5000 ms wait means each
     * caller gets a page whose profile has already arrived.
     */
    private static UserinfoActivity openMia() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserinfoActivity.class).putExtra("uId", "100");
        UserinfoActivity page = Robolectric.buildActivity(UserinfoActivity.class, i).setup().get();
        MomentsUser.waitFor(() -> texts(page).contains("Merchant Mia"), 5000);
        return page;
    }

    @Test
    public void showsTheirMomentsAndPets() throws Exception {
        // The pet is posted before login and before the page opens, so the pet list has at least
        // one row with a known name.
        postAsCustomer100("api/rest/pet", "{\"name\":\"Biscuit\",\"pet_category_id\":\"1\",\"pet_breed_id\":\"1\",\"sex\":\"male\"}");
        MomentsUser.login(server);
        UserinfoActivity page = openMia();
        RecyclerView moments = page.findViewById(R.id.rv_moments);
        RecyclerView pets = page.findViewById(R.id.rv_pet);
        // The expected pet count is taken from the server's "pets" records, so pets seeded before
        // this test are counted too. It is copied into petCount because the lambda below needs an
        // effectively final value.
        int owned = 0;
        for (Map<String, Object> p : server.records("pets")) if ("100".equals(p.get("customer_id"))) owned++;
        int petCount = owned;
        // Moments only need to be non-empty here; pets must match exactly. For example, with 3
        // pets the wait ends only when the pet adapter holds 3 rows.
        MomentsUser.waitFor(() -> moments.getAdapter().getItemCount() > 0 && pets.getAdapter().getItemCount() == petCount, 5000);
        // A RecyclerView binds views only for rows on screen, so the last row is scrolled into
        // view before its text is looked up.
        pets.scrollToPosition(petCount - 1); // Biscuit came last
        MomentsUser.waitFor(() -> MomentsUser.textView(page, "Biscuit") != null, 2000);

        // For example, 4 moment records for customer 100 expect 4 adapter rows and the counter
        // text "4".
        int posted = 0;
        for (Map<String, Object> m : server.records("moments")) if ("100".equals(m.get("customer_id"))) posted++;
        assertEquals(posted, moments.getAdapter().getItemCount());
        assertEquals(String.valueOf(posted), ((TextView) page.findViewById(R.id.tv_moments)).getText().toString());
        assertEquals(petCount, pets.getAdapter().getItemCount());
        assertNotNull(texts(page), MomentsUser.textView(page, "Biscuit"));
    }

    @Test
    public void followingThemPutsMeAmongTheirFollowers() throws Exception {
        String[] me = MomentsUser.login(server);
        UserinfoActivity page = openMia();
        TextView followers = page.findViewById(R.id.tv_follower);
        // Assumes the counter holds a plain integer; text such as "1.2k" would make parseInt
        // throw.
        int before = Integer.parseInt(followers.getText().toString());

        press(page.findViewById(R.id.tv_follow));
        MomentsUser.waitFor(() -> followers.getText().toString().equals(String.valueOf(before + 1)), 3000);
        assertEquals(String.valueOf(before + 1), followers.getText().toString());

        press(MomentsUser.rowOf(page, "Followers"));
        // The shadow records the started intent instead of launching it, so the test builds
        // MomentsActivity from that intent itself.
        Intent next = shadowOf(page).getNextStartedActivity();
        MomentsActivity lists = Robolectric.buildActivity(MomentsActivity.class, next).setup().get();
        MomentsUser.waitFor(() -> MomentsUser.rowOf(lists, me[1]) != null, 5000);
        assertNotNull(texts(lists), MomentsUser.rowOf(lists, me[1]));
    }

    @Test
    public void leavingWhileAFollowIsSentKeepsTheAppRunning() throws Exception {
        String[] me = MomentsUser.login(server);
        // The follow record is posted only when missing, so running the test again adds no
        // duplicate.
        boolean miaFollowsAnn = false; // Mia's Following list then shows Ann Ho (101) with a Follow button
        for (Map<String, Object> f : server.records("moments_follows"))
            if ("100".equals(f.get("customer_id")) && "101".equals(f.get("follower_id"))) miaFollowsAnn = true;
        if (!miaFollowsAnn) postAsCustomer100("api/moments/follower/add-follow", "{\"follower_id\":\"101\"}");
        UserinfoActivity page = openMia();
        press(MomentsUser.rowOf(page, "Following"));
        ActivityController<MomentsActivity> screen = Robolectric.buildActivity(MomentsActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        MomentsUser.waitFor(() -> MomentsUser.itemOf(screen.get(), "Ann Ho") != null, 5000);
        // The press and the teardown run in one block synchronized on server, so the screen is
        // destroyed before that lock is released.
        synchronized (server) { // a slow server: the user leaves while the follow is sent
            press(MomentsUser.itemOf(screen.get(), "Ann Ho").findViewById(R.id.tv_follow));
            screen.pause().stop().destroy();
        }
        settleUntil(() -> tasksDone(), 10000); // its answer reaches the screen left
        // The follow must be stored under the logged-in user's own id, me[0], even though its
        // screen was gone.
        assertTrue(server.records("moments_follows").stream().anyMatch(f -> me[0].equals(f.get("customer_id")) && "101".equals(f.get("follower_id"))));
    }
}
