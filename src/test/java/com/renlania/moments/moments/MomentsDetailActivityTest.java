/*
 * Tests a moment's detail page: liking and the likers list, comments and replies, the comment
 * footer, the follow button, and collecting. open() logs in a brand-new customer every time,
 * stores their {id, nickname} in me, and waits until the moment's text shows. mine() then finds
 * that customer's records on the stub server. publish() makes a fresh post through the publish
 * screen for tests that must not touch the seeded one.
 */
package com.renlania.moments.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.renlania.moments.MomentsUser;
import com.renlania.moments.adapters.AlbumAdapter;
import com.renlania.moments.mine.CollectionActivity;
import com.renlania.moments.views.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** A moment's page (the seeded post of customer 100, or one just published): its likers, commenting, following the author, collecting. */
@RunWith(RobolectricTestRunner.class)
public class MomentsDetailActivityTest extends AppTestBase {

    /**
     * Holds the customer of the latest open(). A test that opens twice saves the earlier value
     * first, because the second login overwrites it.
     */
    private String[] me;

    private MomentsDetailActivity open() throws Exception {
        return open("1", "Morning walk by the harbour");
    }

    private MomentsDetailActivity open(String mId, String content) throws Exception {
        me = MomentsUser.login(server);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MomentsDetailActivity.class).putExtra("mId", mId);
        MomentsDetailActivity d = Robolectric.buildActivity(MomentsDetailActivity.class, i).setup().get();
        // Waits up to 5 s until the page shows the given content, so its data has loaded.
        MomentsUser.waitFor(() -> texts(d).contains(content), 5000);
        return d;
    }

    /** Publishes a photo moment (the album leaves a photo picked) as a new customer; its id. */
    private static String publish(String content) throws Exception {
        // Retrofit is set up before the upload, and a new customer becomes the author.
        MomentsUser.onAPhoneVm();
        MomentsUser.login(server);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pier.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        // The file path is added to the album adapter's selected images before the publish screen
        // is created, so the screen starts with a photo already picked.
        AlbumAdapter.mSelectedImage.add(photo.getAbsolutePath());
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.edt_content)).setText(content);
        press(publish.findViewById(R.id.tv_operate2));
        // The publish screen finishing is the sign the post was sent. The new moment is then found
        // on the server by its content, and its moments_id is returned as a string.
        MomentsUser.waitFor(publish::isFinishing, 5000);
        for (Map<String, Object> m : server.records("moments"))
            if (content.equals(m.get("content"))) return String.valueOf(m.get("moments_id"));
        throw new AssertionError("not published: " + content);
    }

    @Test
    public void showsTheMomentAndWhoLikedIt() throws Exception {
        MomentsDetailActivity d = open();
        assertTrue(texts(d), texts(d).contains("Merchant Mia"));
        // The like count is read as text before tapping; later it is parsed as a plain integer.
        String likes = ((TextView) d.findViewById(R.id.tv_like_center)).getText().toString();

        press(d.findViewById(R.id.ll_like_bottom));
        TextView shown = d.findViewById(R.id.tv_like_center);
        MomentsUser.waitFor(() -> !shown.getText().toString().equals(likes), 3000);
        assertNotNull(mine("moments_agrees", "moments_id", "1"));
        // One like by the new customer raises the count by exactly one; for example, "3" becomes
        // "4".
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), ((TextView) d.findViewById(R.id.tv_like_center)).getText().toString());

        press(d.findViewById(R.id.ll_like_center));
        Intent next = shadowOf(d).getNextStartedActivity();
        LikeListActivity likers = Robolectric.buildActivity(LikeListActivity.class, next).setup().get();
        // The likers list must include the current customer's nickname, me[1].
        MomentsUser.waitFor(() -> MomentsUser.rowOf(likers, me[1]) != null, 5000);
        assertNotNull(texts(likers), MomentsUser.rowOf(likers, me[1]));
    }

    @Test
    public void commentIsSentAndShown() throws Exception {
        MomentsDetailActivity d = open();
        String count = ((TextView) d.findViewById(R.id.tv_comment_center)).getText().toString();

        press(d.findViewById(R.id.ll_comment_bottom));
        ((EditText) d.findViewById(R.id.edt_reply)).setText("Lovely dog!");
        press(MomentsUser.textView(d, "Send"));
        // A cleared reply field means the comment was sent.
        MomentsUser.waitFor(() -> ((EditText) d.findViewById(R.id.edt_reply)).getText().length() == 0, 5000);

        Map<String, Object> c = mine("moments_comments", "moments_id", "1");
        assertNotNull(c);
        assertEquals("Lovely dog!", c.get("content"));
        assertTrue(texts(d), texts(d).contains("Lovely dog!"));
        // The comment count also rises by one.
        assertEquals(String.valueOf(Integer.parseInt(count) + 1), ((TextView) d.findViewById(R.id.tv_comment_center)).getText().toString());
    }

    @Test
    public void replyNamesTheCommentAnswered() throws Exception {
        MomentsDetailActivity first = open();
        // ann keeps the first commenter. The second open() logs in another customer, who writes
        // the reply.
        String[] ann = me;
        comment(first, "Where is this?");
        MomentsDetailActivity d = open();
        MomentsUser.waitFor(() -> MomentsUser.textView(d, "Where is this?") != null, 3000);
        android.widget.ListView comments = d.findViewById(R.id.lv_comment);
        int pos = -1;
        // Finds the adapter position of the comment by its content; if the text appears twice, the
        // last match wins.
        for (int i = 0; i < comments.getAdapter().getCount(); i++)
            if (comments.getAdapter().getItem(i) instanceof com.renlania.moments.bean.Comments
                    && "Where is this?".equals(((com.renlania.moments.bean.Comments) comments.getAdapter().getItem(i)).getcContent())) pos = i;

        // Tapping a comment row starts a reply to that comment's author.
        comments.performItemClick(comments.getChildAt(pos), pos, pos);
        comment(d, "By the pier");

        Map<String, Object> reply = mine("moments_comments", "moments_id", "1");
        // reply_to on the new record holds the first commenter's customer id.
        assertEquals(ann[0], reply.get("reply_to"));
        // The reply shows as the reply prefix, then the answered nickname, then a fullwidth colon
        // and the text; for example, prefix + ann's nickname + "：By the pier".
        String shown = d.getString(R.string.circle_reply) + ann[1] + "\uff1aBy the pier";
        assertTrue(texts(d), texts(d).contains(shown));
    }

    @Test
    public void loadMoreUnderTheCommentsCanBeTapped() throws Exception {
        String mId = publish("Rex at the pier");
        MomentsDetailActivity first = open(mId, "Rex at the pier");
        // A fresh post gets exactly 21 comments from one customer. The second open() shows more
        // than 20 entries, and the last one is the footer.
        for (int i = 1; i <= 21; i++) comment(first, "Nice pier " + i);
        MomentsDetailActivity d = open(mId, "Rex at the pier");
        android.widget.ListView comments = d.findViewById(R.id.lv_comment);
        MomentsUser.waitFor(() -> comments.getAdapter().getCount() > 20, 3000);

        View footer = shownRow(d, comments, comments.getAdapter().getCount() - 1);
        assertEquals(d.getString(R.string.circle_loadmore), ((TextView) footer.findViewById(R.id.tv_load)).getText().toString());
        tapRow(comments, footer);
        // Tapping the load-more footer must not open the reply keyboard, as tapping a comment row
        // does.
        assertFalse(d.isKeyboard);
    }

    /** Writes a comment in the open comment bar (or opens it first) and sends it. */
    private static void comment(MomentsDetailActivity d, String text) {
        // The comment bar is opened only while isKeyboard is false, so an already open bar is not
        // tapped again.
        if (!d.isKeyboard) press(d.findViewById(R.id.ll_comment_bottom));
        ((EditText) d.findViewById(R.id.edt_reply)).setText(text);
        press(d.findViewById(R.id.tv_send));
        MomentsUser.waitFor(() -> ((EditText) d.findViewById(R.id.edt_reply)).getText().length() == 0, 5000);
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        MomentsDetailActivity d = open();

        press(d.findViewById(R.id.ll_comment_bottom));
        press(d.findViewById(R.id.tv_send));
        // The empty send makes no request to wait for, so only the looper is settled.
        settle(500);

        assertEquals(d.getString(R.string.circle_editcommenthint), ShadowToast.getTextOfLatestToast());
        // An empty comment shows the edit hint and leaves no comment record on the server.
        assertEquals(null, mine("moments_comments", "moments_id", "1"));
    }

    @Test
    public void followsTheAuthor() throws Exception {
        MomentsDetailActivity d = open();
        TextView follow = d.findViewById(R.id.tv_follow);
        assertEquals(d.getString(R.string.c_moments_follow), follow.getText().toString());

        press(follow);
        // The label switches to the followed text only after the server answers, with up to 3 s
        // allowed.
        MomentsUser.waitFor(() -> follow.getText().toString().equals(d.getString(R.string.c_moments_followed)), 3000);

        // The new follow record is the current customer's, and its follower_id is "100", the
        // seeded post's author.
        assertNotNull(mine("moments_follows", "follower_id", "100"));
        assertEquals(d.getString(R.string.c_moments_followed), follow.getText().toString());
    }

    @Test
    public void collectsItIntoMyCollection() throws Exception {
        MomentsDetailActivity d = open();

        press(MomentsUser.rowOf(d, "Collect"));
        MomentsUser.waitFor(() -> d.getString(R.string.c_moments_collectsuccess).equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertNotNull(mine("moments_favorites", "moments_id", "1"));
        assertEquals(d.getString(R.string.c_moments_collectsuccess), ShadowToast.getTextOfLatestToast());

        CollectionActivity mine = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        PullLoadMoreRecyclerView list = mine.findViewById(R.id.rv_collection);
        MomentsUser.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() > 0, 5000);
        // A new customer collected only this moment, so the collection list holds exactly one
        // item.
        assertEquals(1, list.getRecyclerView().getAdapter().getItemCount());
    }

    /** My record in a moments table whose field holds the value. */
    private Map<String, Object> mine(String table, String field, String value) {
        // Returns the first record matching both the current customer and the field value, or
        // null; the values are compared as strings.
        for (Map<String, Object> r : server.records(table))
            if (me[0].equals(r.get("customer_id")) && value.equals(r.get(field))) return r;
        return null;
    }
}
