/*
 * Opens the charity module with id "0" and no sign-in. One test switches to the centre tab, waits
 * until the organization's row is laid out with its name fully shown, presses it, and checks the
 * organization id in the intent it started. The other sends a volume-down press and release and
 * checks that the activity is still running. The row helper lays out the screen on every call, so
 * it can serve as a settleUntil condition that is checked over and over.
 */
package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The charity centre tab lists the server's organizations; a row opens that organization. */
@RunWith(RobolectricTestRunner.class)
public class SaveLifeActivityTest extends AppTestBase {

    @Test
    public void centreListsOrganizationsAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "0");
        Activity life = Robolectric.buildActivity(SaveLifeActivity.class, intent).setup().get();
        settle(500);
        press(life.findViewById(R.id.layout_center));
        // the list counts its pull-to-refresh header and footer before the organizations arrive
        settleUntil(() -> row(life, "Harbour Animal Rescue") != null, 10000);
        press(row(life, "Harbour Animal Rescue").findViewById(R.id.ll_donationg_child));
        Intent next = shadowOf(life).getNextStartedActivity();
        // Started intents are drained in order until the organization page turns up, and earlier
        // ones are discarded. If none matches, next ends as null and the line below throws.
        while (next != null && !next.getComponent().getClassName().equals(DonationChildActivity.class.getName())) {
            next = shadowOf(life).getNextStartedActivity();
        }
        assertEquals("1", next.getStringExtra("organization_id"));
    }

    @Test
    public void volumeKeyLeavesTheCharityOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveLifeActivity.class).putExtra("id", "0");
        Activity life = Robolectric.buildActivity(SaveLifeActivity.class, intent).setup().get();
        settle(500);
        life.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        life.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse("the volume key closed the charity module", life.isFinishing());
    }

    /** The row of the list laid out on the screen with this organization, its name in full view. */
    private static View row(Activity life, String name) {
        layOut(life);
        ListView rows = life.findViewById(R.id.listView_donation);
        // A missing list ends the loop at once, and the method returns null so the waiting
        // condition stays false instead of throwing.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_donation_item_name);
            Rect shown = new Rect();
            // A row counts only when the visible rect of its title is as tall as the title itself,
            // so a name cut off at the list's edge is skipped. For example, a 40-pixel title
            // showing 25 pixels does not match.
            if (title != null && name.contentEquals(title.getText())
                    && title.getGlobalVisibleRect(shown) && shown.height() == title.getHeight()) {
                return row;
            }
        }
        return null;
    }
}
