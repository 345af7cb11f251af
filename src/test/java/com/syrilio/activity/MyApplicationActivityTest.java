/*
 * Checks the "my applications" screen for a user who applied to post "2". It waits until loading
 * ends, counts the laid-out rows that hold an adoption description, checks there is one row with
 * the post's title, and presses it. The started intent must open the adoption centre on post "2"
 * with "id" set to "1".
 */
package com.syrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.syrilio.AdoptionSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "my applications" lists the posts I applied to; a row opens the post as an applicant. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationActivityTest extends AdoptionSteps {

    @Test
    public void listsThePostsIAppliedTo() throws Exception {
        newUser();
        // Post "2" is the one whose description reads "Mimi the cat" in the row check below.
        apply("2", "6 Park Road");
        Activity mine = Robolectric.buildActivity(MyApplicationActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.listView_introduced);
        ImageView picture = mine.findViewById(R.id.image); // the "no data" picture: once it shows, it has loaded
        // Loading is over when tasks are done and either the "no data" picture is hidden or its
        // drawable is set.
        settleUntil(() -> tasksDone() && (!picture.isShown() || picture.getDrawable() != null), 10000);
        layOut(mine);
        View row = null;
        int rows = 0;
        // Only children that contain tv_adoption_description count as rows, so headers or footers
        // in the list are skipped; row keeps the last match.
        for (int i = 0; i < list.getChildCount(); i++) { // the rows laid out on the screen
            View v = list.getChildAt(i);
            if (v.findViewById(R.id.tv_adoption_description) != null) {
                rows++;
                row = v;
            }
        }
        // Exactly one row: the post this user applied to and nothing else.
        assertEquals(1, rows);
        assertEquals("Mimi the cat", ((TextView) row.findViewById(R.id.tv_adoption_description)).getText().toString());
        press(row);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdoptionCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("adoption_id"));
        // "1" in "id" is what opens the post as an applicant.
        assertEquals("1", next.getStringExtra("id"));
    }
}
