/*
 * Tests that a moment collected on its detail page shows up in the collection list. Turning on
 * edit mode, selecting all and deleting then empties the list, leaving the no-data text shown in
 * its place.
 */
package com.renlania.moments.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.renlania.moments.MomentsUser;
import com.renlania.moments.moments.MomentsDetailActivity;
import com.renlania.moments.views.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My collection: the moments I collected, which edit mode removes. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest extends AppTestBase {

    @Test
    public void removingEveryMomentLeavesTheEmptyCollection() throws Exception {
        MomentsUser.login(server);
        // Moment "1" is the seeded post every moments test can open.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MomentsDetailActivity.class).putExtra("mId", "1");
        MomentsDetailActivity d = Robolectric.buildActivity(MomentsDetailActivity.class, i).setup().get();
        MomentsUser.waitFor(() -> MomentsUser.rowOf(d, "Collect") != null, 5000);
        press(MomentsUser.rowOf(d, "Collect"));
        // The collection is opened only after the success toast, so the server already holds the
        // favourite when the list loads.
        MomentsUser.waitFor(() -> d.getString(R.string.c_moments_collectsuccess).equals(ShadowToast.getTextOfLatestToast()), 3000);

        CollectionActivity mine = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // PullLoadMoreRecyclerView wraps the RecyclerView; its child count is the number of rows
        // laid out.
        RecyclerView list = ((PullLoadMoreRecyclerView) mine.findViewById(R.id.rv_collection)).getRecyclerView();
        MomentsUser.waitFor(() -> list.getChildCount() > 0, 5000);
        // tv_operate switches the list into edit mode, where the select-all and delete controls
        // act.
        press(mine.findViewById(R.id.tv_operate));
        press(mine.findViewById(R.id.tv_selectall));
        press(mine.findViewById(R.id.tv_delete));
        MomentsUser.waitFor(() -> MomentsUser.textView(mine, mine.getString(R.string.no_data)) != null, 5000);
        // One more frame lets the list lay out after the delete, so its child count reflects the
        // emptied data.
        nextFrame(mine);

        assertEquals(0, list.getChildCount());
        assertNotNull(texts(mine), MomentsUser.textView(mine, mine.getString(R.string.no_data)));
    }
}
