package com.syrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.syrilio.AdoptionSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adoption job 35: "my posts" lists only my own posts; a row opens the post. */
@RunWith(RobolectricTestRunner.class)
public class MyIntroducedActivityTest extends AdoptionSteps {

    @Test
    public void listsMyPostsOnly() throws Exception {
        newUser();
        String post = publish("Toto", "Young terrier");
        Activity mine = Robolectric.buildActivity(MyIntroducedActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.listView_introduced);
        settleUntil(() -> tasksDone(), 10000);
        View row = null;
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (v.findViewById(R.id.tv_adoption_description) != null) {
                rows++;
                row = v;
            }
        }
        assertEquals(1, rows);
        assertEquals("Toto", ((TextView) row.findViewById(R.id.tv_adoption_description)).getText().toString());
        press(row);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdoptionCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(post, next.getStringExtra("adoption_id"));
    }
}
