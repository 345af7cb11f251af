package com.renlania.moments.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.renlania.moments.MomentsUser;
import com.renlania.moments.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The pet-friends feed: it opens on the posts of everyone, and a heart there likes a post. */
@RunWith(RobolectricTestRunner.class)
public class MomentsListActivityTest extends AppTestBase {

    private static final String SEEDED = "Morning walk by the harbour";

    @Test
    public void opensTheFeedAsMe() throws Exception {
        String[] me = MomentsUser.login(server);
        MomentsListActivity feed = Robolectric.buildActivity(MomentsListActivity.class).setup().get();
        MomentsUser.waitFor(() -> MomentsUser.rowOf(feed, SEEDED) != null, 5000);

        View row = MomentsUser.rowOf(feed, SEEDED);
        assertNotNull(texts(feed), row);
        assertEquals("Merchant Mia", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(me[0], CommonUtils.getStringByKey(feed, "uId", ""));
    }

    @Test
    public void heartLikesThePost() throws Exception {
        String[] me = MomentsUser.login(server);
        MomentsListActivity feed = Robolectric.buildActivity(MomentsListActivity.class).setup().get();
        MomentsUser.waitFor(() -> MomentsUser.rowOf(feed, SEEDED) != null, 5000);
        TextView likes = MomentsUser.rowOf(feed, SEEDED).findViewById(R.id.tv_likes);
        int before = Integer.parseInt(likes.getText().toString());

        MomentsUser.rowOf(feed, SEEDED).findViewById(R.id.ll_like).performClick();
        MomentsUser.waitFor(() -> myLike(me[0]) != null, 3000);
        MomentsUser.waitFor(() -> String.valueOf(before + 1).equals(
                ((TextView) MomentsUser.rowOf(feed, SEEDED).findViewById(R.id.tv_likes)).getText().toString()), 1000);

        assertNotNull(myLike(me[0]));
        assertEquals(String.valueOf(before + 1), ((TextView) MomentsUser.rowOf(feed, SEEDED).findViewById(R.id.tv_likes)).getText().toString());
    }

    @Test
    public void secondTapOnTheHeartTakesTheLikeBack() throws Exception {
        String[] me = MomentsUser.login(server);
        MomentsListActivity feed = Robolectric.buildActivity(MomentsListActivity.class).setup().get();
        MomentsUser.waitFor(() -> MomentsUser.rowOf(feed, SEEDED) != null, 5000);
        String before = likes(feed);

        MomentsUser.rowOf(feed, SEEDED).findViewById(R.id.ll_like).performClick();
        MomentsUser.waitFor(() -> !likes(feed).equals(before), 3000);
        MomentsUser.rowOf(feed, SEEDED).findViewById(R.id.ll_like).performClick();
        MomentsUser.waitFor(() -> likes(feed).equals(before), 3000);

        assertEquals(before, likes(feed));
        assertEquals(null, myLike(me[0]));
    }

    private static String likes(MomentsListActivity feed) {
        return ((TextView) MomentsUser.rowOf(feed, SEEDED).findViewById(R.id.tv_likes)).getText().toString();
    }

    private static Map<String, Object> myLike(String customerId) {
        for (Map<String, Object> a : server.records("moments_agrees"))
            if (customerId.equals(a.get("customer_id")) && "1".equals(a.get("moments_id"))) return a;
        return null;
    }
}
