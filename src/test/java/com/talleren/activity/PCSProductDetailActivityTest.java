package com.talleren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** An agent's page shows the agent from the server; a logged-in buyer makes it a favourite. */
@RunWith(RobolectricTestRunner.class)
public class PCSProductDetailActivityTest extends BusinessTestBase {

    @Test
    public void showsTheAgentAndKeepsTheFavourite() {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCSProductDetailActivity.class)
                .putExtra("purchasing_agent_id", "1");
        PCSProductDetailActivity page = Robolectric.buildActivity(PCSProductDetailActivity.class, intent).setup().get();
        settleUntil(() -> texts(page).contains("Tokyo Pet Buyer"), 10000);
        String shown = texts(page);
        assertTrue(shown, shown.contains("Tokyo Pet Buyer"));

        press(page.findViewById(R.id.layout_collection));
        String me = MainApplication.getInstance().getCustomer_id();
        settleUntil(() -> favourites(me) == 1, 10000);
        assertEquals(1, favourites(me));
    }

    /** An earlier load still holds the app's task queue and the buyer closes the loading dialog: the page fills once its load runs. */
    @Test
    public void fillsThePageAfterTheLoadingDialogIsClosed() {
        CountDownLatch earlier = new CountDownLatch(1);
        AsyncTask.execute(() -> {
            try {
                earlier.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCSProductDetailActivity.class)
                .putExtra("purchasing_agent_id", "1");
        PCSProductDetailActivity page = Robolectric.buildActivity(PCSProductDetailActivity.class, intent).setup().get();
        ShadowDialog.getLatestDialog().cancel(); // back on the loading dialog
        earlier.countDown();
        settleUntil(() -> tasksDone() && texts(page).contains("Tokyo Pet Buyer"), 10000);
        assertTrue(texts(page), texts(page).contains("Tokyo Pet Buyer"));
    }

    /** The agent's page does not load (the server fails): the chat tab and the share button do nothing. */
    @Test
    public void theButtonsWaitForTheAgentWhenTheLoadFails() {
        server.markFailing("api/rest/purchasing_agent/1", 500, 3); // each of the load's three tries
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCSProductDetailActivity.class)
                .putExtra("purchasing_agent_id", "1");
        PCSProductDetailActivity page = Robolectric.buildActivity(PCSProductDetailActivity.class, intent).setup().get();
        settleUntil(() -> tasksDone(), 10000);
        press(page.findViewById(R.id.layout_4));
        press(withHandler(page, "toShare"));
        settle(500);
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    private static int favourites(String customerId) {
        int n = 0;
        for (Map<String, Object> f : server.records("purchasing_agent_favorites")) {
            if (customerId.equals(String.valueOf(f.get("customer_id"))) && "1".equals(String.valueOf(f.get("purchasing_agent_id")))) {
                n++;
            }
        }
        return n;
    }
}
