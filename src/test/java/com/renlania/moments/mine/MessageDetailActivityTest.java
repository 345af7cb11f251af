/*
 * Tests the path from a moment's list of likers to a liker's liked-moments page. Customer 100 is
 * first given a pet and a like on the seeded moment through the API, then a new customer logs in.
 * That customer opens the moment and its likers, taps the first pet in customer 100's grid, and
 * expects the page that opens to show her name.
 */
package com.renlania.moments.mine;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.bravimex.global2buy.R;
import com.hk.renlania.SocialLogin;
import com.renlania.moments.MomentsUser;
import com.renlania.moments.moments.LikeListActivity;
import com.renlania.moments.moments.MomentsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The likes a person's moments got, opened from a pet of theirs on a moment's list of likers. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest extends SocialLogin {

    @Test
    public void petOfALikerOpensTheLikesTheirMomentsGot() throws Exception {
        // The pet gives customer 100's row on the likers list a pet cell to tap.
        postAsCustomer100("api/rest/pet", "{\"name\":\"Pepper\",\"pet_category_id\":\"1\",\"pet_breed_id\":\"1\",\"sex\":\"female\"}");
        // The like is posted only when the server holds none yet for customer 100 on moment 1.
        if (!miaLikesHerWalk()) postAsCustomer100("api/moments/agree/add-agree", "{\"moments_id\":\"1\"}");
        // The app logs in as a different, new customer only after both API posts as customer 100.
        MomentsUser.login(server);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MomentsDetailActivity.class).putExtra("mId", "1");
        MomentsDetailActivity d = Robolectric.buildActivity(MomentsDetailActivity.class, i).setup().get();
        MomentsUser.waitFor(() -> texts(d).contains("Morning walk by the harbour"), 5000);
        press(d.findViewById(R.id.ll_like_center));
        // Tapping the like count starts the likers list, which is built from that intent.
        LikeListActivity likers = Robolectric.buildActivity(LikeListActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        MomentsUser.waitFor(() -> MomentsUser.itemOf(likers, "Merchant Mia") != null, 5000);

        // The pet grid is searched within the list item showing her name, so a pet of another
        // liker is never tapped.
        GridView pets = MomentsUser.itemOf(likers, "Merchant Mia").findViewById(R.id.gv_pet);
        // Row 0 of the grid is the first pet cell shown, and tapping it starts
        // MessageDetailActivity.
        tapRow(pets, shownRow(likers, pets, 0));
        MessageDetailActivity liked = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(likers).getNextStartedActivity()).setup().get();
        MomentsUser.waitFor(() -> MomentsUser.textView(liked, "Merchant Mia") != null, 5000);

        assertNotNull(texts(liked), MomentsUser.textView(liked, "Merchant Mia"));
    }

    /** Whether customer 100 likes her seeded moment. */
    private static boolean miaLikesHerWalk() {
        // Scans every like record; customer and moment ids are compared as strings.
        for (Map<String, Object> a : server.records("moments_agrees"))
            if ("100".equals(a.get("customer_id")) && "1".equals(a.get("moments_id"))) return true;
        return false;
    }
}
