/*
 * Tests the favourite heart on an adoption post and the collection screen that lists favourites.
 * Each test logs in, opens post "1" through openPost or inline, presses the heart, and then polls
 * the server's "favorites" records until the change lands. mine() counts one customer's
 * favourites, so rows left by earlier tests do not change the counts. Delete is checked both with
 * everything checked and with nothing checked; in the second case the loading dialog must close
 * and the screen must go on working.
 */
package com.syrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.syrilio.AdoptionSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The heart on a post adds it to my favourites, which the collection screen then lists and, in edit mode, deletes; on a favourite the heart takes it out. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest extends BuyerLogin {

    @Test
    public void favouritedPostIsInMyCollection() throws Exception {
        // Logs in with the BuyerLogin base's account, not a newly made user.
        loginBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdoptionCenterActivity.class).putExtra("adoption_id", "1");
        Activity post = Robolectric.buildActivity(AdoptionCenterActivity.class, intent).setup().get();
        settleUntil(() -> texts(post).contains("Lucky"), 10000);
        press(post.findViewById(R.id.iv_shoucang));
        // the page's own reply marks the collection as changed: my collection must not see that mark while it loads
        settleUntil(() -> !server.records("favorites").isEmpty() && tasksDone(), 10000);
        // The single press gives exactly one favourite record.
        assertEquals(1, server.records("favorites").size());

        Activity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        GridView grid = mine.findViewById(R.id.gridview);
        // Waits until the grid has an adapter with at least one item and no task is still running.
        settleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && tasksDone(), 10000);
        layOut(mine);
        // After layOut the grid has one child on screen, the favourite just added.
        assertEquals(1, grid.getChildCount()); // the favourite, laid out on the screen
        assertEquals("Lucky", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // out of edit mode there is nothing to delete; in it, "check all" and "delete" empty my favourites
        assertThrows(AssertionError.class, () -> press(mine.findViewById(R.id.ll_delete)));
        // Only after tv_edit is the delete control pressable; the assertThrows above shows that
        // press fails outside edit mode.
        press(mine.findViewById(R.id.tv_edit));
        press(mine.findViewById(R.id.tv_check_all));
        press(mine.findViewById(R.id.ll_delete));
        settleUntil(() -> server.records("favorites").isEmpty() && tasksDone(), 10000);
        assertTrue(server.records("favorites").isEmpty());
        layOut(mine);
        // Laying out again shows the grid now has no children on screen.
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void heartOnAFavouritePostTakesItOut() throws Exception {
        // newUser is called statically because this class extends BuyerLogin, not AdoptionSteps.
        AdoptionSteps.newUser();
        String me = MainApplication.getInstance().getCustomer_id();
        press(openPost().findViewById(R.id.iv_shoucang)); // not a favourite yet: the heart adds it
        settleUntil(() -> mine(me) == 1 && tasksDone(), 10000);

        // A fresh page is opened so the heart is drawn in its favourite state before the press.
        Activity post = openPost(); // now shown as a favourite
        ImageView heart = post.findViewById(R.id.iv_shoucang);
        press(heart);
        settleUntil(() -> mine(me) == 0 && tasksDone(), 10000);

        assertEquals(0, mine(me));
        // The heart's drawable must come from the adoption_unshoucang resource after removal.
        assertEquals(R.drawable.adoption_unshoucang, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deleteWithNothingPickedClosesTheLoadingDialog() throws Exception {
        AdoptionSteps.newUser();
        String me = MainApplication.getInstance().getCustomer_id();
        // Same setup as above: one favourite for this user before the collection screen opens.
        press(openPost().findViewById(R.id.iv_shoucang));
        settleUntil(() -> mine(me) == 1 && tasksDone(), 10000);

        Activity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        GridView grid = mine.findViewById(R.id.gridview);
        settleUntil(() -> grid.getAdapter().getCount() > 0 && tasksDone(), 10000);
        press(mine.findViewById(R.id.tv_edit));
        press(mine.findViewById(R.id.ll_delete)); // nothing checked: the reply has no "delete"
        // The newest dialog at this point is the loading dialog shown by the delete press.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits until tasks finish and that dialog has closed, even though nothing was deleted.
        settleUntil(() -> tasksDone() && !loading.isShowing(), 10000);

        assertFalse(loading.isShowing());
        // With nothing checked the favourite is still there.
        assertEquals(1, mine(me));
        press(mine.findViewById(R.id.tv_check_all)); // the screen goes on: "check all" and "delete" take it out
        press(mine.findViewById(R.id.ll_delete));
        settleUntil(() -> mine(me) == 0 && tasksDone(), 10000);
        assertEquals(0, mine(me));
    }

    /**
     * Opens post "1" and returns once its "Lucky" text shows and all tasks are done, so the heart
     * reflects the server state.
     */
    private static Activity openPost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdoptionCenterActivity.class).putExtra("adoption_id", "1");
        Activity post = Robolectric.buildActivity(AdoptionCenterActivity.class, intent).setup().get();
        settleUntil(() -> texts(post).contains("Lucky") && tasksDone(), 10000);
        return post;
    }

    /**
     * Counts favourite records whose customer_id, read as a string, equals customerId.
     */
    private static long mine(String customerId) {
        return server.records("favorites").stream().filter(f -> customerId.equals(String.valueOf(f.get("customer_id")))).count();
    }
}
