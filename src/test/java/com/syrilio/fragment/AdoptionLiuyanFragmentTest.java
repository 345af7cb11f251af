/*
 * Checks that a comment posted on post "2"'s message board appears in its list. A new user opens
 * the post, switches to the message board tab, types a comment and publishes it. The text helper
 * lays out the page and reads a field of the first row only while that row is visible on screen.
 * The test polls it until the comment appears and then checks the author name.
 */
package com.syrilio.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.syrilio.AdoptionSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A comment posted on a post's message board is stored and listed with its author. */
@RunWith(RobolectricTestRunner.class)
public class AdoptionLiuyanFragmentTest extends AdoptionSteps {

    @Test
    public void postedCommentIsListed() throws Exception {
        String me = newUser();
        Activity post = openPost("2");
        openTab(post, R.string.message_board);
        ((EditText) post.findViewById(R.id.et_liuyan)).setText("Is Mimi good with dogs?");
        press(post.findViewById(R.id.btn_Publish));
        ListView rows = post.findViewById(R.id.lv_agencies_liuyan);
        settleUntil(() -> "Is Mimi good with dogs?".equals(text(post, rows, R.id.tv_liuyan_content)), 10000);
        assertEquals("Is Mimi good with dogs?", text(post, rows, R.id.tv_liuyan_content));
        // The author shows as "Nick " followed by the value newUser returned.
        assertEquals("Nick " + me, text(post, rows, R.id.tv_liuyan_name));
    }

    /** A text of the list's first row as laid out on the screen; null while it has none. */
    private static String text(Activity post, ListView rows, int id) {
        // Layout runs before reading so rows added since the last pass exist as children.
        layOut(post);
        View row = rows.getChildAt(0);
        // Null if there is no first row or if getGlobalVisibleRect reports it off screen;
        // otherwise the TextView's text with that id.
        return row == null || !row.getGlobalVisibleRect(new Rect()) ? null : ((TextView) row.findViewById(id)).getText().toString();
    }
}
