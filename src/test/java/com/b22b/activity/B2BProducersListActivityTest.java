/*
 * Covers the producer list reached from the home screen's country grid. The first test taps the
 * China cell, feeds the started intent into a new B2BProducersListActivity, checks its country
 * spinner, opens a producer row and runs a search that matches nothing. The second test registers
 * twelve makers through the server's REST endpoints with send. It then searches for their shared
 * prefix and scrolls to the end repeatedly, checking that every maker appears exactly once. cell
 * and makers read the adapters directly, so they can be polled inside settleUntil.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's country grid opens the producer list of a country, whose spinner offers the countries; a search narrows it, a row opens the producer. */
@RunWith(RobolectricTestRunner.class)
public class B2BProducersListActivityTest extends B2BBuyerSteps {

    /** The grid cell showing the country's name; -1 while none does. */
    private static int cell(GridView grid, String country) {
        // Asking the adapter for a view with a null convertView binds any position, including
        // cells not on screen. The adapter is re-checked on each pass because it is null until the
        // grid has data.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_category_1);
            if (country.equals(name.getText().toString())) return i;
        }
        // -1 means no cell matched yet, which the settleUntil conditions treat as a reason to keep
        // waiting.
        return -1;
    }

    @Test
    public void countryGridOpensItsProducersSearchAndOpen() {
        B2BMainActivity home = Robolectric.buildActivity(B2BMainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.noScrollGridView_business);
        settleUntil(() -> cell(grid, "China") >= 0, 10000);
        int china = cell(grid, "China");
        assertTrue("the grid shows no China", china >= 0);
        tapRow(grid, shownRow(home, grid, china));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(B2BProducersListActivity.class.getName(), opened.getComponent().getClassName());
        // The intent started by the home screen is handed to buildActivity unchanged, so the list
        // starts with the extras the grid cell put in.
        B2BProducersListActivity list = Robolectric.buildActivity(B2BProducersListActivity.class, opened).setup().get();
        Spinner countries = list.findViewById(R.id.category_spinner);
        // Position 0 is the all-categories string, the selected item is the tapped country, and
        // position 2 reads Hong Kong; the entry at position 1 is not checked.
        assertEquals(list.getString(R.string.Allcategory), String.valueOf(countries.getAdapter().getItem(0)));
        assertEquals("China", String.valueOf(countries.getSelectedItem()));
        assertEquals("Hong Kong", String.valueOf(countries.getAdapter().getItem(2)));

        ListView rows = list.findViewById(R.id.listview_business_category);
        settleUntil(() -> rowWith(rows, "Delta Pet Foods") >= 0, 10000);
        int at = rowWith(rows, "Delta Pet Foods");
        tapRow(rows, shownRow(list, rows, at));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(B2BInfoActivity.class.getName(), next.getComponent().getClassName());
        // The producer opens with country_id "1", the same id the history and cart tests use for
        // B2BInfoActivity.
        assertEquals("1", next.getStringExtra("country_id"));

        ((EditText) list.findViewById(R.id.store_et_searchs)).setText("no such maker");
        // The search runs from the press on store_img_search, and the wait below ends once
        // layout_nobussness becomes visible for the empty result.
        press(list.findViewById(R.id.store_img_search));
        settleUntil(() -> list.findViewById(R.id.layout_nobussness).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_nobussness).getVisibility());
    }

    /** Another account registers a maker of that name in China (it waits for approval, and lists). */
    private static void makerRegisteredElsewhere(String name) throws Exception {
        // Each call makes a fresh telephone number, so every maker comes from its own account.
        String tel = TestAccounts.newTelephone();
        TestAccounts.register(server, tel, "secret1");
        // The login response is parsed for data.access_token, which send then attaches as
        // X-Oc-Access-Token on the b2b request.
        String login = send("api/rest/login", "{\"telephone\":\"" + tel + "\",\"country_code\":\"852\",\"password\":\"secret1\"}", null);
        send("api/rest/b2b", "{\"name\":\"" + name + "\",\"mobile\":\"20000001\",\"deposit_percentage\":\"0.3\",\"country_id\":\"44\",\"zone_id\":\"708\"}",
                new org.json.JSONObject(login).getJSONObject("data").getString("access_token"));
    }

    private static String send(String path, String json, String token) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        // The token header is sent only when one is given; the login call passes null.
        if (token != null) c.setRequestProperty("X-Oc-Access-Token", token);
        c.setDoOutput(true);
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // HttpURLConnection.getInputStream throws on an HTTP error status, so a failed register,
        // login or b2b call aborts the test instead of returning an error body.
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The names of the rows the list binds that start with the prefix, in order. */
    private static java.util.List<String> makers(ListView rows, String prefix) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Each row is bound fresh through getView, so names come from the adapter's data, not only
        // from rows on screen. Rows without a shop_name view are skipped.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            TextView name = rows.getAdapter().getView(i, null, rows).findViewById(R.id.shop_name);
            if (name != null && name.getText().toString().startsWith(prefix)) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void scrollingDownShowsEachMakerOnce() throws Exception {
        // The prefix embeds a fresh telephone number, so only this run's twelve makers match, even
        // if makers from earlier runs remain on the server.
        String prefix = "Maker " + TestAccounts.newTelephone() + " no.";
        for (int i = 1; i <= 12; i++) makerRegisteredElsewhere(prefix + i);
        B2BMainActivity home = Robolectric.buildActivity(B2BMainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.noScrollGridView_business);
        settleUntil(() -> cell(grid, "China") >= 0, 10000);
        tapRow(grid, shownRow(home, grid, cell(grid, "China")));
        B2BProducersListActivity list = Robolectric.buildActivity(B2BProducersListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.listview_business_category);
        // Waits for the first, unfiltered load to finish before the search text is typed.
        settleUntil(() -> tasksDone() && rows.getAdapter().getCount() > 0, 10000);
        ((EditText) list.findViewById(R.id.store_et_searchs)).setText(prefix);
        press(list.findViewById(R.id.store_img_search));
        // Only ten of the twelve makers are required before scrolling starts; the assertions after
        // the scrolls expect all twelve.
        settleUntil(() -> tasksDone() && makers(rows, prefix).size() >= 10, 10000);

        // the user scrolls to the last row, three times over
        for (int i = 0; i < 3; i++) {
            // Each pass shows the current last row, whose position may have grown after the
            // previous load, and then lets any work it triggered finish.
            shownRow(list, rows, rows.getAdapter().getCount() - 1);
            settleUntil(() -> tasksDone(), 10000);
        }
        java.util.List<String> names = makers(rows, prefix);
        // Twelve names with twelve distinct values means every maker arrived and none was appended
        // twice by the repeated scrolls. The name list serves as the failure message.
        assertEquals(names.toString(), 12, names.size());
        assertEquals(names.toString(), 12, new java.util.HashSet<>(names).size());
    }
}
