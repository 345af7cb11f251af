package com.talleren.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;
import com.talleren.activity.PCSCommodityActivity;
import com.talleren.activity.PCSCommodityAddActivity;
import com.talleren.activity.PCSEditMyProductActivity;
import com.talleren.activity.PCSMainActivity;
import com.talleren.activity.PCSMyProductsAfterSalesActivity;
import com.talleren.activity.PCSMyProductsOrderActivity;
import com.talleren.activity.PCSPostcartActivity;
import com.talleren.activity.PCSRecordActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/** Jobs 54 to 58: the seeded agent's own tab: dashboard, its customers' orders, the no-data pages. */
@RunWith(RobolectricTestRunner.class)
public class PCSMyProducersFragmentTest extends BusinessTestBase {

    /** Job 54: the dashboard shows the agent and how many paid orders wait for acceptance. */
    @Test
    public void dashboardShowsTheAgentAndItsCounts() throws Exception {
        paidOrderOfABuyer();
        PCSMainActivity main = agentTab();
        String waiting = String.valueOf(server.records("purchasing_agent_orders").stream()
                .filter(o -> "2".equals(o.get("status_id")) && "1".equals(String.valueOf(o.get("purchasing_agent_id")))).count());
        settleUntil(() -> waiting.equals(text(main, R.id.tv_wait_accept)), 10000);
        assertEquals(waiting, text(main, R.id.tv_wait_accept));
        assertEquals("Tokyo Pet Buyer", text(main, R.id.shop_name));
    }

    /** Job 57: the agent accepts the new paid order and packs it. */
    @Test
    public void acceptsAndPacksTheOrder() throws Exception {
        String id = paidOrderOfABuyer();
        Activity orders = open(agentTab(), R.id.ll_my_all_order, PCSMyProductsOrderActivity.class);
        settleUntil(() -> visible(orders, R.id.btn_adopt), 10000);
        orders.findViewById(R.id.btn_adopt).performClick();
        settleUntil(() -> "8".equals(server.record("purchasing_agent_orders", id).get("status_id")), 10000);
        assertEquals("8", server.record("purchasing_agent_orders", id).get("status_id"));

        settleUntil(() -> visible(orders, R.id.btn_bale), 10000);
        orders.findViewById(R.id.btn_bale).performClick();
        settleUntil(() -> "3".equals(server.record("purchasing_agent_orders", id).get("status_id")), 10000);
        assertEquals("3", server.record("purchasing_agent_orders", id).get("status_id"));
    }

    /** Job 58: after-sales, purchase record and documents are the no-data pages. */
    @Test
    public void afterSalesRecordAndDocumentsShowNoData() throws Exception {
        MainApplication.getInstance().remove();
        loginMerchant();
        PCSMainActivity main = agentTab();
        Activity refunds = open(main, R.id.ll_refund, PCSMyProductsAfterSalesActivity.class);
        assertEquals(refunds.getString(R.string.Refund), text(refunds, R.id.tv_base_title));
        assertEquals(View.VISIBLE, refunds.findViewById(R.id.iv_no_data).getVisibility());
        Activity record = open(main, R.id.ll_record, PCSRecordActivity.class);
        assertEquals(record.getString(R.string.purchasing_record), text(record, R.id.tv_base_title));
        Activity documents = open(main, R.id.ll_document, PCSPostcartActivity.class);
        assertEquals(documents.getString(R.string.documents_data), text(documents, R.id.tv_base_title));
        assertEquals(View.VISIBLE, documents.findViewById(me.shihao.library.R.id.image).getVisibility());
    }

    /** Job 55: the agent edits its profile; the server keeps the new description and the screen closes. */
    @Test
    public void editsTheProfile() throws Exception {
        MainApplication.getInstance().remove();
        loginMerchant();
        Activity edit = open(agentTab(), R.id.ll_information, PCSEditMyProductActivity.class);
        settleUntil(() -> "Tokyo Pet Buyer".equals(text(edit, R.id.et_joinin_name)), 10000);
        ((EditText) edit.findViewById(R.id.et_joinin_description)).setText("Buys snacks in Tokyo and Osaka");
        edit.findViewById(R.id.bt_join).performClick();
        settleUntil(edit::isFinishing, 10000);
        Map<String, Object> agent = server.record("purchasing_agents", "1");
        assertEquals("Buys snacks in Tokyo and Osaka", agent.get("description"));
        assertEquals("107", String.valueOf(agent.get("country_id")));
        assertTrue(edit.isFinishing());
    }

    /** Job 56: the agent's products are listed by category. */
    @Test
    public void listsTheAgentsProducts() throws Exception {
        MainApplication.getInstance().remove();
        loginMerchant();
        Activity products = open(agentTab(), R.id.ll_product, PCSCommodityActivity.class);
        settleUntil(() -> visible(products, R.id.my_list) && texts(products).contains("Tuna cat treats"), 10000);
        String shown = texts(products);
        assertTrue(shown, shown.contains("Pet snacks") && shown.contains("Tuna cat treats"));
    }

    /** Job 56: the agent posts a new product with two prices from the product list's add button; Submit saves it. */
    @Test
    public void postsANewProductWithTwoPrices() throws Exception {
        MainApplication.getInstance().remove();
        loginMerchant();
        Activity products = open(agentTab(), R.id.ll_product, PCSCommodityActivity.class);
        press(products.findViewById(R.id.right_img));
        Intent add = shadowOf(products).getNextStartedActivity();
        assertEquals(PCSCommodityAddActivity.class.getName(), add.getComponent().getClassName());
        PCSCommodityAddActivity form = Robolectric.buildActivity(PCSCommodityAddActivity.class, add).setup().get();
        ListView fields = form.findViewById(R.id.list);
        View head = fields.getAdapter().getView(0, null, fields);
        ((EditText) head.findViewById(R.id.biz_et_name)).setText("Salmon dog biscuits");
        ((EditText) head.findViewById(R.id.biz_et_brand)).setText("Umi");
        for (int i = 1; i <= 2; i++) {
            View price = fields.getAdapter().getView(i, null, fields);
            ((EditText) price.findViewById(R.id.biz_et_style)).setText(i * 100 + " g");
            ((EditText) price.findViewById(R.id.biz_et_price)).setText(i * 30 + ".00");
        }
        press(form.findViewById(R.id.submit));
        settleUntil(form::isFinishing, 10000);

        Map<String, Object> saved = null;
        for (Map<String, Object> p : server.records("purchasing_agent_products"))
            if ("Salmon dog biscuits".equals(p.get("name"))) saved = p;
        assertEquals("Umi", saved.get("brand"));
        assertEquals("[{name=100 g, price=30.00}, {name=200 g, price=60.00}]", String.valueOf(saved.get("attributes")));
    }

    /** A new buyer orders the seeded agent's product and billing marks it paid; then the agent (the seeded merchant) logs in. */
    private static String paidOrderOfABuyer() throws Exception {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        addAgentCartLine();
        JSONObject order = new JSONObject().put("purchasing_agent_cart_ids", new JSONArray()).put("comment", "");
        String placed = Httpconection.httpClient(Robolectric.buildActivity(Activity.class).setup().get(), Global.purchasing_add_newOrder, order);
        String id = new JSONObject(placed).getJSONObject("data").getString("purchasing_agent_order_id");
        server.markAgentOrderPaid(id);
        MainApplication.getInstance().remove();
        loginMerchant();
        return id;
    }

    private static PCSMainActivity agentTab() {
        PCSMainActivity main = Robolectric.buildActivity(PCSMainActivity.class).setup().get();
        settleUntil(() -> main.findViewById(R.id.rb_my_producer).getVisibility() == View.VISIBLE, 10000);
        main.findViewById(R.id.rb_my_producer).performClick();
        settleUntil(() -> main.findViewById(R.id.ll_my_all_order) != null, 10000);
        return main;
    }

    private static Activity open(PCSMainActivity main, int row, Class<? extends Activity> expected) {
        main.findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the screen out (its frames run as time passes) and tells whether the first view of the id is shown. */
    private static boolean visible(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        layOut(activity);
        View v = activity.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
