/*
 * Checks the purchase agent list. The screen is opened with area "id" "0" and an empty category
 * list, and it waits until the server's agents are loaded. The test then checks that "Tokyo Pet
 * Buyer" is shown and touches that row. The started intent must open the agent's page with
 * purchasing_agent_id "1".
 */
package com.talleren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.talleren.bean.CountryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The purchase agents of all areas come from the server; a tap opens the agent's page. */
@RunWith(RobolectricTestRunner.class)
public class PCSProductListActivityTest extends BusinessTestBase {

    @Test
    public void listsTheAgentsAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCSProductListActivity.class)
                .putExtra("id", "0").putExtra("Category", new ArrayList<CountryBean>());
        Activity list = Robolectric.buildActivity(PCSProductListActivity.class, intent).setup().get();
        ListView agents = list.findViewById(R.id.listview_business_category);
        // rowOf returns the row's index, and a negative value means the agent is not in the list
        // yet.
        settleUntil(() -> LocalSteps.rowOf(agents, "Tokyo Pet Buyer") >= 0, 10000);
        layOut(list);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Tokyo Pet Buyer"));
        // The row is touched on screen rather than clicked through the adapter.
        touch(list, LocalSteps.rowWith(agents, "Tokyo Pet Buyer"));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PCSProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the agent's id, so the detail page loads agent "1".
        assertEquals("1", next.getStringExtra("purchasing_agent_id"));
    }
}
