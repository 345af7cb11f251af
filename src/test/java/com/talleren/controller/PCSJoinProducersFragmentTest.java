package com.talleren.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.example.app.MainApplication;
import com.talleren.activity.PCSMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** A logged-in buyer joins as a purchase agent; the server keeps the agent and the tab turns to "My shop", whose head opens the agent's page. */
@RunWith(RobolectricTestRunner.class)
public class PCSJoinProducersFragmentTest extends BusinessTestBase {

    @Test
    public void joinsAsAnAgent() {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        PCSMainActivity main = Robolectric.buildActivity(PCSMainActivity.class).setup().get();
        // the screen's own loads first: a late one would set the tabs and the stored agent id back
        settleUntil(PCSJoinProducersFragmentTest::loadsDone, 10000);
        press(main.findViewById(R.id.rb_jiameng));
        settleUntil(() -> main.findViewById(R.id.et_joinin_name) != null, 10000);
        ((EditText) main.findViewById(R.id.et_joinin_name)).setText("Osaka Pet Buyer");
        ((EditText) main.findViewById(R.id.et_joinin_telephone)).setText("60001234");
        ((EditText) main.findViewById(R.id.et_address)).setText("Namba 1-2");
        ((EditText) main.findViewById(R.id.et_joinin_description)).setText("Buys pet food in Osaka");
        press(main.findViewById(R.id.bt_join));
        assertEquals(null, mine());

        ((CheckBox) main.findViewById(R.id.checkBox_register)).setChecked(true);
        press(main.findViewById(R.id.bt_join));
        settleUntil(() -> main.findViewById(R.id.rb_my_producer).getVisibility() == View.VISIBLE, 10000);
        Map<String, Object> agent = mine();
        assertEquals("Osaka Pet Buyer", agent.get("name"));
        assertEquals("pending_approval", agent.get("status"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_my_producer).getVisibility());
        assertTrue(main.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("purchasing_agent_id", "0")
                .equals(String.valueOf(agent.get("purchasing_agent_id"))));

        // the new agent picked no country or zone: its page shows it all the same
        press(main.findViewById(R.id.rb_my_producer));
        settleUntil(() -> main.findViewById(R.id.head_layout) != null, 10000);
        press(main.findViewById(R.id.head_layout));
        android.content.Intent page = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(com.talleren.activity.PCSProductDetailActivity.class.getName(), page.getComponent().getClassName());
        com.talleren.activity.PCSProductDetailActivity shown = Robolectric.buildActivity(com.talleren.activity.PCSProductDetailActivity.class, page).setup().get();
        android.widget.TextView name = shown.findViewById(R.id.tv_shop_name1);
        settleUntil(() -> "Osaka Pet Buyer".equals(name.getText().toString()), 10000);
        assertEquals("Osaka Pet Buyer", name.getText().toString());
    }

    /** The currencies do not load (the server fails): the buyer taps the currency button of the join form all the same, and the form stays. */
    @Test
    public void currencyButtonWithoutTheCurrencies() {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        server.markFailing("api/rest/purchasing_agent/currency", 500, 3); // every try of the currency load fails
        PCSMainActivity main = Robolectric.buildActivity(PCSMainActivity.class).setup().get();
        settleUntil(PCSJoinProducersFragmentTest::loadsDone, 10000);
        press(main.findViewById(R.id.rb_jiameng));
        settleUntil(() -> main.findViewById(R.id.select_money) != null && loadsDone(), 10000);
        Button currency = main.findViewById(R.id.select_money);
        String before = currency.getText().toString();
        press(currency);
        assertEquals(before, currency.getText().toString());
    }

    /** The buyer sends the join form and leaves the screen while the server is slow: the app keeps running. */
    @Test
    public void leavingWhileTheJoinIsSentKeepsTheAppRunning() {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        ActivityController<PCSMainActivity> screen = Robolectric.buildActivity(PCSMainActivity.class).setup();
        PCSMainActivity main = screen.get();
        settleUntil(PCSJoinProducersFragmentTest::loadsDone, 10000);
        press(main.findViewById(R.id.rb_jiameng));
        settleUntil(() -> main.findViewById(R.id.et_joinin_name) != null, 10000);
        ((EditText) main.findViewById(R.id.et_joinin_name)).setText("Kobe Pet Buyer");
        ((CheckBox) main.findViewById(R.id.checkBox_register)).setChecked(true);
        // a slow server: the user leaves while the form is sent
        assertEquals("[]", crashesLeaving(screen, () -> press(main.findViewById(R.id.bt_join)), PCSJoinProducersFragment.class).toString());
    }

    /** True once no AsyncTask runs or waits (the screen loads with AsyncTasks); what they posted has then run on the main thread. */
    private static boolean loadsDone() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) return false;
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return true;
    }

    private static Map<String, Object> mine() {
        String me = MainApplication.getInstance().getCustomer_id();
        for (Map<String, Object> a : server.records("purchasing_agents")) {
            if (me.equals(String.valueOf(a.get("customer_id")))) {
                return a;
            }
        }
        return null;
    }
}
