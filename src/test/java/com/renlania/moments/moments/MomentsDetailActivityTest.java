package com.renlania.moments.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.renlania.moments.MomentsUser;
import com.renlania.moments.mine.CollectionActivity;
import com.renlania.moments.views.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A moment's page (the seeded post of customer 100): its likers, commenting, following the author, collecting. */
@RunWith(RobolectricTestRunner.class)
public class MomentsDetailActivityTest extends AppTestBase {

    private String[] me;

    private MomentsDetailActivity open() throws Exception {
        me = MomentsUser.login(server);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MomentsDetailActivity.class).putExtra("mId", "1");
        MomentsDetailActivity d = Robolectric.buildActivity(MomentsDetailActivity.class, i).setup().get();
        MomentsUser.waitFor(() -> texts(d).contains("Morning walk by the harbour"), 5000);
        return d;
    }

    @Test
    public void showsTheMomentAndWhoLikedIt() throws Exception {
        MomentsDetailActivity d = open();
        assertTrue(texts(d), texts(d).contains("Merchant Mia"));
        String likes = ((TextView) d.findViewById(R.id.tv_like_center)).getText().toString();

        d.findViewById(R.id.ll_like_bottom).performClick();
        TextView shown = d.findViewById(R.id.tv_like_center);
        MomentsUser.waitFor(() -> !shown.getText().toString().equals(likes), 3000);
        assertNotNull(mine("moments_agrees", "moments_id", "1"));
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), ((TextView) d.findViewById(R.id.tv_like_center)).getText().toString());

        d.findViewById(R.id.ll_like_center).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        LikeListActivity likers = Robolectric.buildActivity(LikeListActivity.class, next).setup().get();
        MomentsUser.waitFor(() -> MomentsUser.rowOf(likers, me[1]) != null, 5000);
        assertNotNull(texts(likers), MomentsUser.rowOf(likers, me[1]));
    }

    @Test
    public void commentIsSentAndShown() throws Exception {
        MomentsDetailActivity d = open();
        String count = ((TextView) d.findViewById(R.id.tv_comment_center)).getText().toString();

        d.findViewById(R.id.ll_comment_bottom).performClick();
        ((EditText) d.findViewById(R.id.edt_reply)).setText("Lovely dog!");
        d.findViewById(R.id.tv_send).performClick();
        MomentsUser.waitFor(() -> ((EditText) d.findViewById(R.id.edt_reply)).getText().length() == 0, 5000);

        Map<String, Object> c = mine("moments_comments", "moments_id", "1");
        assertNotNull(c);
        assertEquals("Lovely dog!", c.get("content"));
        assertTrue(texts(d), texts(d).contains("Lovely dog!"));
        assertEquals(String.valueOf(Integer.parseInt(count) + 1), ((TextView) d.findViewById(R.id.tv_comment_center)).getText().toString());
    }

    @Test
    public void followsTheAuthor() throws Exception {
        MomentsDetailActivity d = open();
        TextView follow = d.findViewById(R.id.tv_follow);
        assertEquals(d.getString(R.string.c_moments_follow), follow.getText().toString());

        follow.performClick();
        MomentsUser.waitFor(() -> follow.getText().toString().equals(d.getString(R.string.c_moments_followed)), 3000);

        assertNotNull(mine("moments_follows", "follower_id", "100"));
        assertEquals(d.getString(R.string.c_moments_followed), follow.getText().toString());
    }

    @Test
    public void collectsItIntoMyCollection() throws Exception {
        MomentsDetailActivity d = open();

        d.findViewById(R.id.ll_collect_bottom).performClick();
        MomentsUser.waitFor(() -> d.getString(R.string.c_moments_collectsuccess).equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertNotNull(mine("moments_favorites", "moments_id", "1"));
        assertEquals(d.getString(R.string.c_moments_collectsuccess), ShadowToast.getTextOfLatestToast());

        CollectionActivity mine = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        PullLoadMoreRecyclerView list = mine.findViewById(R.id.rv_collection);
        MomentsUser.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() > 0, 5000);
        assertEquals(1, list.getRecyclerView().getAdapter().getItemCount());
    }

    /** My record in a moments table whose field holds the value. */
    private Map<String, Object> mine(String table, String field, String value) {
        for (Map<String, Object> r : server.records(table))
            if (me[0].equals(r.get("customer_id")) && value.equals(r.get(field))) return r;
        return null;
    }
}
