/*
 * Puts the keyword "Sunday" into the search screen's name field, presses the view wired to
 * searchActivity, and polls for up to 10000 ms. "Sunday dog walk" must then show, and "Adoption
 * day", which lacks the keyword, must not.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search activities by keyword: the activities tab lists only the server's activities that match. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTestBase {

    @Test
    public void findsActivitiesByKeyword() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        settle(300);
        ((EditText) search.findViewById(R.id.searcher_name)).setText("Sunday");
        press(withHandler(search, "searchActivity"));
        settleUntil(() -> texts(search).contains("Sunday dog walk"), 10000);

        assertTrue(texts(search), texts(search).contains("Sunday dog walk"));
        // The absent title proves the list is filtered and not simply showing every activity.
        assertFalse(texts(search), texts(search).contains("Adoption day"));
    }
}
