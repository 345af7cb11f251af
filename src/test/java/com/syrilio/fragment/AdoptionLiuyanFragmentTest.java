package com.syrilio.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.moments.MomentsUser;
import com.syrilio.AdoptionSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adoption job 32: a comment posted on a post's message board is stored and listed with its author. */
@RunWith(RobolectricTestRunner.class)
public class AdoptionLiuyanFragmentTest extends AdoptionSteps {

    @Test
    public void postedCommentIsListed() throws Exception {
        String me = newUser();
        Activity post = openPost("2");
        press((View) MomentsUser.textView(post, post.getString(R.string.message_board)).getParent()); // the tab
        settle(500);
        ((EditText) post.findViewById(R.id.et_liuyan)).setText("Is Mimi good with dogs?");
        press(post.findViewById(R.id.btn_Publish));
        ListView rows = post.findViewById(R.id.lv_agencies_liuyan);
        settleUntil(() -> rows.getAdapter().getCount() > 0 && "Is Mimi good with dogs?".equals(
                ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_liuyan_content)).getText().toString()), 10000);
        assertEquals("Is Mimi good with dogs?", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_liuyan_content)).getText().toString());
        assertEquals("Nick " + me, ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_liuyan_name)).getText().toString());
    }
}
