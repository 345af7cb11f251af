/*
 * Tests the pet-friends feed as opened from the pet circle: it shows the seeded post, records the
 * logged-in customer's id, and toggles a like with the heart. The seeded card is found fresh by
 * row() on each check, which scrolls the list to the post's data position and then finds the card
 * by its text. myLike() reads the stub server's like records for the customer and moment 1.
 */
package com.renlania.moments.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.renlania.moments.MomentsUser;
import com.renlania.moments.adapters.CommonAdapter;
import com.renlania.moments.bean.Moments;
import com.renlania.moments.utils.CommonUtils;
import com.renlania.moments.views.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The pet-friends feed, opened from the pet circle: it opens on the posts of everyone, and a heart there likes a post. */
@RunWith(RobolectricTestRunner.class)
public class MomentsListActivityTest extends AppTestBase {

    /**
     * The seeded post's text, used to find its card on screen.
     */
    private static final String SEEDED = "Morning walk by the harbour";

    @Test
    public void opensTheFeedAsMe() throws Exception {
        String[] me = MomentsUser.login(server);
        MomentsListActivity feed = MomentsUser.openFeed();
        MomentsUser.waitFor(() -> row(feed) != null, 5000);

        View row = row(feed);
        assertNotNull(texts(feed), row);
        assertEquals("Merchant Mia", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Opening the feed leaves the logged-in customer's id stored under "uId"; the empty
        // default is used if it is missing.
        assertEquals(me[0], CommonUtils.getStringByKey(feed, "uId", ""));
    }

    @Test
    public void heartLikesThePost() throws Exception {
        String[] me = MomentsUser.login(server);
        MomentsListActivity feed = MomentsUser.openFeed();
        MomentsUser.waitFor(() -> row(feed) != null, 5000);
        TextView likes = row(feed).findViewById(R.id.tv_likes);
        // The like count is read before tapping and parsed as an integer.
        int before = Integer.parseInt(likes.getText().toString());

        press(row(feed).findViewById(R.id.ll_like));
        // The test waits first for the server record, then up to 1 s more for the card's count,
        // since the card may be redrawn after the record lands.
        MomentsUser.waitFor(() -> myLike(me[0]) != null, 3000);
        MomentsUser.waitFor(() -> String.valueOf(before + 1).equals(
                ((TextView) row(feed).findViewById(R.id.tv_likes)).getText().toString()), 1000);

        assertNotNull(myLike(me[0]));
        // With 5 likes before, the card must now read "6".
        assertEquals(String.valueOf(before + 1), ((TextView) row(feed).findViewById(R.id.tv_likes)).getText().toString());
    }

    @Test
    public void secondTapOnTheHeartTakesTheLikeBack() throws Exception {
        String[] me = MomentsUser.login(server);
        MomentsListActivity feed = MomentsUser.openFeed();
        MomentsUser.waitFor(() -> row(feed) != null, 5000);
        String before = likes(feed);

        press(row(feed).findViewById(R.id.ll_like));
        // The second tap waits until the first one changed the count, so the two taps do not
        // overlap.
        MomentsUser.waitFor(() -> !likes(feed).equals(before), 3000);
        press(row(feed).findViewById(R.id.ll_like));
        MomentsUser.waitFor(() -> likes(feed).equals(before), 3000);

        assertEquals(before, likes(feed));
        // Taking the like back removes the server record, not just the shown count.
        assertEquals(null, myLike(me[0]));
    }

    /** The seeded post's card: the feed is scrolled to the post's place in the list (other posts may come first). */
    @SuppressWarnings("unchecked")
    private static View row(MomentsListActivity feed) {
        RecyclerView list = ((PullLoadMoreRecyclerView) feed.findViewById(R.id.rv_petfriends)).getRecyclerView();
        // The adapter's data gives the seeded post's position even while its card is off screen.
        List<Moments> shown = ((CommonAdapter<Moments>) list.getAdapter()).getDatas();
        for (int i = 0; i < shown.size(); i++) {
            if (!"1".equals(shown.get(i).getmId())) continue;
            // The scroll only requests a position; the card lays out during the frames that
            // waitFor runs.
            list.scrollToPosition(i);
            MomentsUser.waitFor(() -> MomentsUser.rowOf(feed, SEEDED) != null, 1000);
            return MomentsUser.rowOf(feed, SEEDED);
        }
        // Returns null when the data does not hold moment "1" yet, which the tests' waits treat as
        // not loaded.
        return null;
    }

    private static String likes(MomentsListActivity feed) {
        // The card is looked up again on every call, because the list may have rebound or recycled
        // the earlier view.
        return ((TextView) row(feed).findViewById(R.id.tv_likes)).getText().toString();
    }

    private static Map<String, Object> myLike(String customerId) {
        for (Map<String, Object> a : server.records("moments_agrees"))
            if (customerId.equals(a.get("customer_id")) && "1".equals(a.get("moments_id"))) return a;
        return null;
    }
}
