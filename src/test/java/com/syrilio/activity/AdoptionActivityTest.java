package com.syrilio.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Adoption job 24: the adoption centre lists the server's active posts, newest first. */
@RunWith(RobolectricTestRunner.class)
public class AdoptionActivityTest extends AppTestBase {

    @Test
    public void centreListsAdoptablePets() {
        Activity centre = Robolectric.buildActivity(AdoptionActivity.class).setup().get();
        settleUntil(() -> tasksDone(), 10000);
        ListView list = centre.findViewById(R.id.adoption_list);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_adoption_description)).getText()).append('|');
        }
        // newest first: the seeded cat post was published after the dog post
        assertTrue(titles.toString(), titles.toString().contains("Mimi the cat|Lucky needs a home|"));
    }
}
