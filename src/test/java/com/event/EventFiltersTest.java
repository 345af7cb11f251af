/*
 * Drives EventMainActivity's list through its filters and header links with Robolectric against
 * the shared test server. Each test builds the screen and waits, with settleUntil, for the seeded
 * "Sunday dog walk" to appear before acting. The filters are used the way a user would: pick opens
 * a drop-down's popup and taps an entry. walk lays the RecyclerView out and looks for the seeded
 * row, returning null when it is gone. button and find search the window's view tree for a Button
 * by its text. The login state is static in MainApplication, so the link test logs out first and
 * logs in later through TestAccounts.
 */
package com.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.hk.renlania.activity.InitiatingActivity;
import com.hk.renlania.activity.InviteNoticeActivity;
import com.hk.renlania.activity.MyActionActivity;
import com.hk.renlania.activity.SearchActivity;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The activity list follows its time and category filters; the login-gated links open their screens. */
@RunWith(RobolectricTestRunner.class)
public class EventFiltersTest extends AppTestBase {

    /** The open dog walk is listed; the time filter "today" leaves nothing (it runs in 2099). */
    @Test
    public void filtersTheListByTime() {
        // setup() runs create, start and resume, so the list starts loading at once.
        EventMainActivity events = Robolectric.buildActivity(EventMainActivity.class).setup().get();
        // texts(events) holds the whole screen's text, so this waits for the server's reply to be
        // bound.
        settleUntil(() -> texts(events).contains("Sunday dog walk"), 10000);
        // A non-empty list keeps the empty-list image hidden.
        assertEquals(View.GONE, events.findViewById(R.id.empty_img).getVisibility());

        // Entry 1 of the time drop-down is the narrower choice. Entry 0 is taken to be the
        // unfiltered default.
        pick(events.xcdDropTime, 1);
        // activities that other tests made may run today (one made without times matches any day): check the seeded one's row
        settleUntil(() -> walk(events) == null, 10000);
        // The screen's text is the failure message, so a failing run shows what the list held.
        assertNull(texts(events), walk(events));
    }

    /** On first open both category drop-downs (top bar, list header) offer the categories; picking one lists its activities. */
    @Test
    public void filtersTheListByCategory() {
        // Each test builds its own screen, so the filter state of another test does not carry
        // over.
        EventMainActivity events = Robolectric.buildActivity(EventMainActivity.class).setup().get();
        settleUntil(() -> texts(events).contains("Sunday dog walk"), 10000);
        // This is the top bar's category drop-down. Entry 1 must exist, as pick asserts.
        pick(events.xcdDropCategory, 1);
        // tasksDone() makes the wait cover the reload that the pick starts, not just the title
        // change.
        settleUntil(() -> tasksDone() && "Dog walk".contentEquals(events.name_tv.getText()), 10000);
        // The list header row only gets a view holder once the RecyclerView is laid out.
        layOut(events);
        // This is the second category drop-down, inside the header row at adapter position 0, and
        // it is picked the same way.
        pick(events.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category), 1);
        settleUntil(() -> tasksDone() && walk(events) != null, 10000);

        assertEquals("Dog walk", events.name_tv.getText().toString());
        assertNotNull(walk(events));
        // The row must be on screen, not only bound.
        shown(walk(events));
    }

    /** Logged out the links ask for a login; logged in they open my activities, invitations, a new activity and search. */
    @Test
    public void opensMyActivitiesInvitationsNewAndSearch() throws Exception {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        EventMainActivity events = Robolectric.buildActivity(EventMainActivity.class).setup().get();
        // A link pressed while logged out must only show a toast and start nothing.
        press(button(events, "My activities"));
        assertEquals(events.getString(R.string.Pleaselogin), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(events).getNextStartedActivity());

        // This logs a fresh user in on the test server and sets the static login state.
        TestAccounts.loggedInUser(server);
        // The two arrays are parallel: links[i] must open screens[i], so their order has to match.
        String[] links = {"My activities", "My invitations", "Create an activity", "Search activities"};
        Class<?>[] screens = {MyActionActivity.class, InviteNoticeActivity.class, InitiatingActivity.class, SearchActivity.class};
        for (int i = 0; i < links.length; i++) {
            // getNextStartedActivity consumes the intent it returns, so each press is checked
            // against its own intent.
            press(button(events, links[i]));
            Intent next = shadowOf(events).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Every link passes the same "modle" extra with the value "activity".
            assertEquals("activity", next.getStringExtra("modle"));
            // The cast is needed because screens is typed Class<?>, while buildActivity wants an
            // Activity class.
            @SuppressWarnings("unchecked")
            Class<? extends android.app.Activity> screen = (Class<? extends android.app.Activity>) screens[i];
            // The target screen must accept the intent, so building it must not make it finish
            // right away.
            assertFalse(Robolectric.buildActivity(screen, next).setup().get().isFinishing());
        }
    }

    /** The seeded dog walk's row as the list lays it out on the screen; null when the list shows none. */
    private static View walk(EventMainActivity events) {
        // The layout pass must come first, because view holders and row positions exist only after
        // layout. It relies on the adapter having a position 0 once laid out.
        layOut(events);
        shown(events.mRecyclerView.findViewHolderForAdapterPosition(0).itemView); // the list's head row: the list shows
        // rowWith returns the row holding that text, or null when no laid-out row does.
        return LocalSteps.rowWith(events.mRecyclerView, "Sunday dog walk");
    }

    /** Opens a drop-down and taps its entry, as a user does. */
    private static void pick(View dropDown, int position) {
        // Pressing the drop-down shows its popup. The newest popup of the application is taken to
        // be the one just opened.
        press(dropDown);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.listView);
        // This fails early with the entry count when the requested position is out of range.
        assertTrue("entries: " + list.getAdapter().getCount(), list.getAdapter().getCount() > position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the popup's next frame lays its list out
        // ListView children are only the visible rows, so the tap converts an adapter position to
        // a child index. For example, position 1 with first visible position 0 gives child 1.
        press(list.getChildAt(position - list.getFirstVisiblePosition()));
        // This idle lets the selection's handlers and the popup's dismissal run before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Throws instead of returning null, so a missing link fails with its text rather than with a
     * NullPointerException.
     */
    private static Button button(EventMainActivity events, String text) {
        Button found = find(events.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no button " + text);
        }
        return found;
    }

    /**
     * Searches depth-first and returns the first Button in child order whose text equals the given
     * text. contentEquals compares the CharSequence to the String.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        // Only ViewGroups have children to search; any other view ends that branch.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = find(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
