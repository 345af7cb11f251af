/*
 * Opens the page of organization "1", switches to its messages tab and drags the page up so the
 * comment box and list are on screen. A signed-in buyer posts three comments in a row, and each
 * must show in the first visible row under the buyer's name while the box is cleared. A visitor
 * who presses publish is sent to the login screen, and no comment record is added on the server.
 * openMessages and firstRow carry the tab switch and the row reading both tests share.
 */
package com.brivoRa.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;
import com.brivoRa.activity.DonationChildActivity;
import com.syrilio.AdoptionSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A comment posted on an organization's message tab is stored and listed first; a visitor is sent to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AgenciesLiuyanFragmentTest extends BuyerLogin {

    @Test
    public void postedCommentIsListed() throws Exception {
        loginBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationChildActivity.class).putExtra("organization_id", "1");
        Activity page = Robolectric.buildActivity(DonationChildActivity.class, intent).setup().get();
        settleUntil(() -> texts(page).contains("Harbour Animal Rescue"), 10000); // the tabs come with the loaded page
        openMessages(page);
        ListView rows = page.findViewById(R.id.lv_agencies_liuyan);
        // each comment posted shows first, the box to write the next one stays under the list
        for (String comment : new String[] {"Thank you for the rescue work", "See you at the open day", "Is Sunday fine too?"}) {
            ((EditText) page.findViewById(R.id.et_liuyan)).setText(comment);
            press(page.findViewById(R.id.btn_Publish));
            // firstRow is null until a row is laid out and visible, and each comment differs from
            // the one before. The wait ends only on the comment just posted.
            settleUntil(() -> comment.equals(firstRow(page, rows, R.id.tv_liuyan_content)), 10000);
            assertEquals(comment, firstRow(page, rows, R.id.tv_liuyan_content));
            assertEquals("Buyer Bo", firstRow(page, rows, R.id.tv_liuyan_name));
            assertEquals("", ((EditText) page.findViewById(R.id.et_liuyan)).getText().toString());
        }
        assertEquals(View.GONE, page.findViewById(R.id.ll_no_liuyan).getVisibility());
    }

    @Test
    public void visitorIsSentToLogin() {
        // The count is taken before the page opens, so any comment stored by the visitor's press
        // would show as a difference.
        int before = server.records("comments").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationChildActivity.class).putExtra("organization_id", "1");
        Activity page = Robolectric.buildActivity(DonationChildActivity.class, intent).setup().get();
        settleUntil(() -> texts(page).contains("Harbour Animal Rescue"), 10000); // the tabs come with the loaded page
        openMessages(page);
        ((EditText) page.findViewById(R.id.et_liuyan)).setText("Hello");
        press(page.findViewById(R.id.btn_Publish));
        settle(500);
        Intent next = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        // Started intents are drained up to the MySetting screen. If it never starts, next is null
        // and the assert throws.
        while (next != null && !next.getComponent().getClassName().equals(com.main.activity.MySetting.class.getName())) {
            next = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        }
        assertEquals(com.main.activity.MySetting.class.getName(), next.getComponent().getClassName());
        assertEquals(before, server.records("comments").size());
    }

    /** Presses the "messages" tab; its page slides in, and the user drags the page up so that the organization's header scrolls away. */
    private static void openMessages(Activity page) {
        press(page.findViewById(R.id.layout_3));
        // Both the box and tasksDone must hold, so the tab's page and its loads are in place
        // before sticky is measured.
        settleUntil(() -> page.findViewById(R.id.et_liuyan) != null && tasksDone(), 10000);
        AdoptionSteps.nextFrame(page);
        View sticky = page.findViewById(R.id.sticky);
        int[] at = new int[2];
        sticky.getLocationOnScreen(at);
        // The touch starts at sticky's horizontal centre, 5 pixels above its bottom edge, so it
        // lands inside sticky.
        float x = at[0] + sticky.getWidth() / 2f, y = at[1] + sticky.getHeight() - 5;
        View screen = page.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 30 pixels, 10 ms apart, drag 300 pixels up, and the up event at t+110 ends
        // there.
        for (int step = 1; step <= 10; step++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 30, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** A text of the list's first row as laid out on the screen; null while it has none. */
    private static String firstRow(Activity page, ListView rows, int id) {
        layOut(page);
        View row = rows.getChildAt(0);
        // Text is read only when some part of the first child is on screen, so a row scrolled out
        // of view gives null rather than its old text.
        return row == null || !row.getGlobalVisibleRect(new Rect()) ? null : ((TextView) row.findViewById(id)).getText().toString();
    }
}
