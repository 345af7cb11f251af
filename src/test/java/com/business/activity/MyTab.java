/*
 * Holds test helpers that move through the My tab of the shop module and find list rows a user
 * could actually see. open builds BusinessActivity, waits for the shop categories, presses the
 * bottom-bar button and waits until the tab's ListView has rows. pressHead and tapRow each start
 * from a fresh open and end in opened, which turns the last started intent into a running
 * activity. shownRow polls with layout passes and uses rowWith, a depth-first search that accepts
 * a list child only if it holds every given text and shows passes it.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.hk.renlania.Preferences;

import org.robolectric.Robolectric;

/**
 * The shop module's My tab, where the buyer opens the orders, vouchers, refunds, favourite shops and
 * browsing history, and the rows that a list lays out on the screen.
 */
final class MyTab {
    /**
     * Only static helpers live here, so the constructor is private and the class is never
     * instantiated.
     */
    private MyTab() {
    }

    /** Opens the shop module (once it has loaded the shop categories that the screens filter by) and its My tab, as the bottom bar's My button does. */
    static BusinessActivity open() {
        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        // The check reads the stored category list, which stays null until the module has loaded
        // it, so no button is pressed before that.
        AppTestBase.settleUntil(() -> Preferences.getInstance().shopCategory().getShop_categories() != null, 10000);
        AppTestBase.press(home.findViewById(R.id.layout_3));
        // Each poll lays the screen out first, because a ListView only creates its child views
        // during layout. The null check covers the time before the My tab's list exists.
        AppTestBase.settleUntil(() -> {
            AppTestBase.layOut(home);
            ListView rows = home.findViewById(R.id.list_view);
            return rows != null && rows.getChildCount() > 0;
        }, 10000);
        return home;
    }

    /** Presses a button of the My tab's head row (biz_tv_myorder, biz_tv_myvolume, biz_tv_myrefund) and opens the screen it starts. */
    static <T extends Activity> T pressHead(int button, Class<T> screen) {
        BusinessActivity home = open();
        ListView rows = home.findViewById(R.id.list_view);
        // The head row is taken as child 0 of the list, so the tab must be scrolled to its top, as
        // it is right after open.
        AppTestBase.press(rows.getChildAt(0).findViewById(button));
        return opened(home, screen);
    }

    /** Taps the My tab's row at this position as it shows (1 favourite shops, 2 browsing history) and opens the screen it starts. */
    static <T extends Activity> T tapRow(int position, Class<T> screen) {
        BusinessActivity home = open();
        ListView rows = home.findViewById(R.id.list_view);
        AppTestBase.tapRow(rows, AppTestBase.shownRow(home, rows, position));
        return opened(home, screen);
    }

    /** Builds the screen that the activity started last, checking that it is the expected one. */
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // start finds nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, so the screen is returned ready to use.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The list row that shows on the screen with all these texts, once the screen lays it out; fails when none shows. */
    static View shownRow(Activity screen, String... texts) {
        AppTestBase.settleUntil(() -> {
            AppTestBase.layOut(screen);
            return rowWith(screen.getWindow().getDecorView(), texts) != null;
        }, 10000);
        // The search is run again after the wait, and a missing row throws with the wanted texts
        // named, so a wait that ran out still fails here with a clear message.
        View row = rowWith(screen.getWindow().getDecorView(), texts);
        if (row == null) {
            throw new AssertionError("no row shows " + String.join(", ", texts) + " on the screen");
        }
        return row;
    }

    /** The shown row (a child of a RecyclerView or an AdapterView) whose texts hold all these texts; null if none. */
    static View rowWith(View view, String... texts) {
        // A direct child of a RecyclerView or AdapterView counts as a row. It is either the answer
        // or a dead end, and the search never goes deeper into it. Every text must appear in any
        // order: for "City Pet Clinic" and "Pending refund", a row showing only the first gives
        // null.
        if (view.getParent() instanceof RecyclerView || view.getParent() instanceof AdapterView) {
            String shown = AppTestBase.texts(view);
            for (String text : texts) {
                if (!shown.contains(text)) {
                    return null;
                }
            }
            // A matching row that is scrolled off or has no height is rejected, so callers can
            // scroll the list and look again.
            return shows(view) ? view : null;
        }
        // Searches the children in order, depth first, and returns the first match, so the topmost
        // matching row wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowWith(((ViewGroup) view).getChildAt(i), texts);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when the view and its parents are shown and a part of it with a size is on the screen. */
    static boolean shows(View view) {
        // getGlobalVisibleRect returns false when no part of the view lies inside the window, and
        // the height check drops rows laid out at zero height.
        return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }
}
