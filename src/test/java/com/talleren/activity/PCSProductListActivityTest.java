/*
 * Drives PCSProductListActivity through the intent extras "id" and "Category" and checks its
 * ListView against agents held by the server. The first test finds the seeded agent in the
 * unfiltered list, taps its row and reads the intent that the tap starts. The second test creates
 * and activates ten agents in country 999 through Httpconection. It then picks that country in the
 * spinner, scrolls to the bottom twice and counts the adapter's rows. A finally block deletes each
 * created agent while logged in as its owner, so later tests see only the seeded agent.
 */
package com.talleren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;
import com.talleren.bean.CountryBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The purchase agents of all areas come from the server; a tap opens the agent's page. */
@RunWith(RobolectricTestRunner.class)
public class PCSProductListActivityTest extends BusinessTestBase {

    @Test
    public void listsTheAgentsAndOpensOne() {
        // An empty Category list gives the screen no country to filter by.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCSProductListActivity.class)
                .putExtra("id", "0").putExtra("Category", new ArrayList<CountryBean>());
        Activity list = Robolectric.buildActivity(PCSProductListActivity.class, intent).setup().get();
        ListView agents = list.findViewById(R.id.listview_business_category);
        // rowOf gives a negative index while no row holds the name, as the "< 0" check further
        // down relies on.
        settleUntil(() -> LocalSteps.rowOf(agents, "Tokyo Pet Buyer") >= 0, 10000);
        layOut(list);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Tokyo Pet Buyer"));
        // The tap only records the started intent; the test reads its class name and extra.
        touch(list, LocalSteps.rowWith(agents, "Tokyo Pet Buyer"));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PCSProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("purchasing_agent_id"));
    }

    /** Ten agents buy in one country: scrolling to the end of their page of ten brings no agent twice. */
    @Test
    public void scrollingDownListsEachAgentOnce() throws Exception {
        // The bare Activity serves only as the Context for the Httpconection calls.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> tokens = new HashMap<>(); // agent id -> its owner's login
        try {
            for (int i = 1; i <= 10; i++) { // ten buyers join as agents in country 999 and are approved
                MainApplication.getInstance().remove(); // the login flag is static: log the last user out
                registerBuyer();
                JSONObject agent = new JSONObject().put("name", "Paging agent " + i).put("country_id", "999");
                // The join response nests the new id as purchasing_agent.purchasing_agent_id.
                String id = new JSONObject(Httpconection.httpClient(context, Global.purchasing_join, agent))
                        .getJSONObject("purchasing_agent").getString("purchasing_agent_id");
                // The current login changes with each registration, so the token is kept per agent
                // for the deletes below.
                tokens.put(id, MainApplication.getInstance().getToken());
                // A second call to the agent's own path sets its status to "active".
                Httpconection.httpClient(context, Global.purchasing_join + "/" + id, new JSONObject().put("status", "active"));
            }
            CountryBean land = new CountryBean();
            land.setCountry_id("999");
            land.setName("Paging land");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCSProductListActivity.class)
                    .putExtra("id", "0").putExtra("Category", new ArrayList<>(List.of(land)));
            Activity list = Robolectric.buildActivity(PCSProductListActivity.class, intent).setup().get();
            ListView agents = list.findViewById(R.id.listview_business_category);
            layOut(list);
            // The unfiltered list must first show the last new agent, so the country pick starts
            // from a fully loaded list.
            settleUntil(() -> LocalSteps.rowOf(agents, "Paging agent 10") >= 0, 10000);
            ((Spinner) list.findViewById(R.id.category_spinner)).setSelection(1); // the user picks the agents' country
            layOut(list);
            // The seeded Tokyo agent is not in country 999, so its disappearance shows that the
            // filtered list has replaced the unfiltered one.
            settleUntil(() -> tasksDone() && LocalSteps.rowOf(agents, "Tokyo Pet Buyer") < 0, 10000);
            // Each pass scrolls one list height at a time until canScrollList(1) is false. If
            // loading at the bottom repeated agents, the rows would exceed ten.
            for (int swipe = 0; swipe < 2; swipe++) { // the user swipes to the end of the list and waits, twice
                layOut(list);
                while (agents.canScrollList(1)) {
                    agents.scrollListBy(agents.getHeight());
                }
                settleUntil(() -> tasksDone(), 10000);
            }
            // getWrappedAdapter skips the header and footer views, so only agent rows are counted:
            // exactly the ten created here.
            assertEquals(10, ((HeaderViewListAdapter) agents.getAdapter()).getWrappedAdapter().getCount());
        } finally { // the other tests list the seeded agent alone
            for (Map.Entry<String, String> agent : tokens.entrySet()) {
                // Each delete runs under its owner's saved token.
                MainApplication.getInstance().setToken(agent.getValue());
                Httpconection.httpDelete(context, Global.purchasing_join + "/" + agent.getKey());
            }
        }
    }
}
