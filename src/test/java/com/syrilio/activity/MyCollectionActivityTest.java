package com.syrilio.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adoption jobs 27 and 37: the heart on a post adds it to my favourites, which the collection screen then lists. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest extends BuyerLogin {

    @Test
    public void favouritedPostIsInMyCollection() throws Exception {
        loginBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdoptionCenterActivity.class).putExtra("adoption_id", "1");
        Activity post = Robolectric.buildActivity(AdoptionCenterActivity.class, intent).setup().get();
        settleUntil(() -> texts(post).contains("Lucky"), 10000);
        post.findViewById(R.id.iv_shoucang).performClick();
        // the page's own reply marks the collection as changed: my collection must not see that mark while it loads
        settleUntil(() -> !server.records("favorites").isEmpty() && tasksDone(), 10000);
        assertEquals(1, server.records("favorites").size());

        Activity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        GridView grid = mine.findViewById(R.id.gridview);
        settleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10000);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Lucky", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name)).getText().toString());
    }
}
