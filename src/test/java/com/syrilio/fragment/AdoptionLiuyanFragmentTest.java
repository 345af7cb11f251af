package com.syrilio.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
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
        ((ViewPager) post.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(2);
        settle(500);
        ((EditText) post.findViewById(R.id.et_liuyan)).setText("Is Mimi good with dogs?");
        post.findViewById(R.id.btn_Publish).performClick();
        ListView rows = post.findViewById(R.id.lv_agencies_liuyan);
        settleUntil(() -> rows.getAdapter().getCount() > 0 && "Is Mimi good with dogs?".equals(
                ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_liuyan_content)).getText().toString()), 10000);
        assertEquals("Is Mimi good with dogs?", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_liuyan_content)).getText().toString());
        assertEquals("Nick " + me, ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_liuyan_name)).getText().toString());
    }
}
