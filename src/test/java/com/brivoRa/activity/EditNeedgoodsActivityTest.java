/*
 * Registers a fresh agency and completes the category step of its registration by ticking the
 * first of two groups. It then opens the edit screen, ticks the second group and confirms. Both
 * screens use the list all_vehicle_list and the tick view iv_choose. The server's organization
 * record must end up listing both category ids in order. That shows the edit screen started from
 * the stored choice and added to it rather than replacing it.
 */
package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.bravimex.global2buy.R;
import com.brivoRa.AgencyOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The needed goods screen starts from the agency's categories; ticking another one stores both. */
@RunWith(RobolectricTestRunner.class)
public class EditNeedgoodsActivityTest extends AgencyOwner {

    @Test
    public void addsANeededCategory() throws Exception {
        String org = newAgency("Needs Rescue");
        // step 3 of the registration: "Pet food"
        Activity step3 = Robolectric.buildActivity(BecomeSureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BecomeSureActivity.class).putExtra("organization_id", org)).setup().get();
        ExpandableListView first = step3.findViewById(R.id.all_vehicle_list);
        // Group views are built from the adapter only once it reports both groups, so
        // getGroupView(0, ...) has data to render.
        settleUntil(() -> first.getExpandableListAdapter().getGroupCount() == 2, 10000);
        press(first.getExpandableListAdapter().getGroupView(0, false, null, first).findViewById(R.id.iv_choose));
        press(step3.findViewById(R.id.btn_sure));
        // Waiting for step 3 to finish makes sure the first category is stored before the edit
        // screen reads the agency's categories.
        settleUntil(step3::isFinishing, 10000);

        Activity edit = Robolectric.buildActivity(EditNeedgoodsActivity.class).setup().get();
        ExpandableListView groups = edit.findViewById(R.id.all_vehicle_list);
        settleUntil(() -> groups.getExpandableListAdapter().getGroupCount() == 2, 10000);
        press(groups.getExpandableListAdapter().getGroupView(1, false, null, groups).findViewById(R.id.iv_choose));
        press(edit.findViewById(R.id.btn_sure));
        settleUntil(edit::isFinishing, 10000);
        // The expected string is the printed form of the stored list, so both the order of the two
        // ids and their map shape are checked.
        assertEquals("[{category_id=1}, {category_id=2}]", String.valueOf(server.record("organizations", org).get("category_id")));
        assertTrue(edit.isFinishing());
    }
}
