/*
 * Tests the seeded agent's side of the app. Either paidOrderOfABuyer registers a buyer, places and
 * pays an order and then logs in as the merchant, or the test logs straight in as the merchant.
 * agentTab opens PCSMainActivity on the My shop tab, and open follows a tapped row's start intent
 * into the next screen. Helpers find views as a user sees them: shownPage picks the visible pager
 * page, card and button find an order's card by its id row, product scrolls the products list to a
 * named row, and row reaches the add form's list rows. After each action the server records are
 * read back to check status_id, fields or deletion.
 */
package com.talleren.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.talleren.fragment.MyPCSAllOrderFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/** The seeded agent's own tab: dashboard, its customers' orders, its products, its profile, the no-data pages. */
@RunWith(RobolectricTestRunner.class)
public class PCSMyProducersFragmentTest extends BusinessTestBase {

    /** The order list's last reply and its reload finish here: posted later, they would show a gone screen's dialog in the next test. */
    @After
    public void ordersSettle() {
        // Runs after every test in this class, including those that never open the order list.
        settleUntil(() -> workersDone(MyPCSAllOrderFragment.class) && tasksDone(), 10000);
    }

    /** The dashboard shows the agent and how many paid orders wait for acceptance. */
    @Test
    public void dashboardShowsTheAgentAndItsCounts() throws Exception {
        paidOrderOfABuyer();
        PCSMainActivity main = agentTab();
        // Counts the server's orders with status_id 2 that belong to agent 1, as a string; for
        // example, if three such orders exist, the dashboard must read "3".
        String waiting = String.valueOf(server.records("purchasing_agent_orders").stream()
                .filter(o -> "2".equals(o.get("status_id")) && "1".equals(String.valueOf(o.get("purchasing_agent_id")))).count());
        // The dashboard counts arrive after the tab's own loads, so the text is polled.
        settleUntil(() -> waiting.equals(text(main, R.id.tv_wait_accept)), 10000);
        assertEquals(waiting, text(main, R.id.tv_wait_accept));
        assertEquals("Tokyo Pet Buyer", text(main, R.id.shop_name));
    }

    /** The agent accepts the new paid order, packs it and ships it with the courier and tracking number it types in. */
    @Test
    public void acceptsPacksAndShipsTheOrder() throws Exception {
        String id = paidOrderOfABuyer();
        Activity orders = open(agentTab(), R.id.ll_my_all_order, PCSMyProductsOrderActivity.class);
        // Accepting is expected to move the order to status_id 8, and the record is polled until
        // it does.
        press(button(orders, id, R.id.btn_adopt));
        settleUntil(() -> "8".equals(server.record("purchasing_agent_orders", id).get("status_id")), 10000);
        assertEquals("8", server.record("purchasing_agent_orders", id).get("status_id"));

        // Packing the accepted order is expected to give status_id 3.
        press(button(orders, id, R.id.btn_bale));
        settleUntil(() -> "3".equals(server.record("purchasing_agent_orders", id).get("status_id")), 10000);
        assertEquals("3", server.record("purchasing_agent_orders", id).get("status_id"));

        press(button(orders, id, R.id.btn_confirm_deliver));
        // The courier panel is looked up in the shown pager page, so that a view with the same id
        // in the tab beside it cannot be picked.
        View express = shownPage(orders).findViewById(R.id.layout_express);
        type(express.findViewById(R.id.et_express_company), "Yamato Transport");
        type(express.findViewById(R.id.et_express_no), "4471-2208-9035");
        press(express.findViewById(R.id.tv_ok));
        // Shipping is expected to give status_id 4 and to store both typed values on the record.
        settleUntil(() -> "4".equals(server.record("purchasing_agent_orders", id).get("status_id")), 10000);
        Map<String, Object> shipped = server.record("purchasing_agent_orders", id);
        assertEquals("4", shipped.get("status_id"));
        assertEquals("Yamato Transport", shipped.get("express_company"));
        assertEquals("4471-2208-9035", shipped.get("express_no"));
    }

    /** After-sales, purchase record and documents are the no-data pages. */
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

    /** The agent edits its profile: an empty name is refused; the server keeps the new description and the screen closes. */
    @Test
    public void editsTheProfile() throws Exception {
        MainApplication.getInstance().remove();
        loginMerchant();
        Activity edit = open(agentTab(), R.id.ll_information, PCSEditMyProductActivity.class);
        // The form is filled by an asynchronous load; waiting for the name first means the clear
        // below is not refilled by that load.
        settleUntil(() -> "Tokyo Pet Buyer".equals(text(edit, R.id.et_joinin_name)), 10000);
        ((EditText) edit.findViewById(R.id.et_joinin_name)).setText("");
        press(edit.findViewById(R.id.bt_join));
        // The refusal shows only as a toast. The unchanged server name and the still-open screen
        // show that nothing was saved or closed.
        settleUntil(() -> "Please enter the name".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("Tokyo Pet Buyer", server.record("purchasing_agents", "1").get("name"));
        assertEquals(false, edit.isFinishing());

        ((EditText) edit.findViewById(R.id.et_joinin_name)).setText("Tokyo Pet Buyer");
        ((EditText) edit.findViewById(R.id.et_joinin_description)).setText("Buys snacks in Tokyo and Osaka");
        press(edit.findViewById(R.id.bt_join));
        // The screen finishing is the sign that the save succeeded.
        settleUntil(edit::isFinishing, 10000);
        Map<String, Object> agent = server.record("purchasing_agents", "1");
        assertEquals("Buys snacks in Tokyo and Osaka", agent.get("description"));
        // The saved record must also carry country_id 107.
        assertEquals("107", String.valueOf(agent.get("country_id")));
        assertTrue(edit.isFinishing());
    }

    /** The profile does not load (the server fails): the agent taps the logo and save on the empty form, and it stays open. */
    @Test
    public void editFormWithoutTheProfileStaysOpen() {
        MainApplication.getInstance().remove();
        loginMerchant();
        PCSMainActivity main = agentTab();
        // The tab's own requests finish before the failing replies are set up.
        settleUntil(() -> workersDone(PCSMyProducersFragment.class) && tasksDone(), 10000);
        server.markFailing("api/rest/purchasing_agent/customer", 500, 3); // every try of the profile's load fails
        Activity edit = open(main, R.id.ll_information, PCSEditMyProductActivity.class);
        settleUntil(() -> tasksDone(), 10000);
        // With no profile loaded, taps on the logo and on save must leave the name empty and the
        // form open.
        press(edit.findViewById(R.id.img_photo));
        press(edit.findViewById(R.id.bt_join));
        assertEquals("", text(edit, R.id.et_joinin_name));
        assertFalse(edit.isFinishing());
    }

    /** The agent posts a product through its form (one with no name is refused), edits it, takes it off the shelf and deletes it. */
    @Test
    public void postsEditsShelvesAndDeletesAProduct() throws Exception {
        MainApplication.getInstance().remove();
        loginMerchant();
        PCSMainActivity main = agentTab();
        int before = server.records("purchasing_agent_products").size();
        // Opens the product list and then its add form through right_img. This form gets only a
        // price row and no name. It is expected to finish while adding no product, so the count
        // stays at before.
        Activity nameless = open(open(main, R.id.ll_product, PCSCommodityActivity.class), R.id.right_img, PCSCommodityAddActivity.class);
        price(nameless, 1, "100 g", "18");
        press(nameless.findViewById(R.id.submit));
        settleUntil(nameless::isFinishing, 10000);
        assertEquals(before, server.records("purchasing_agent_products").size());

        // The nanoTime suffix makes the name unique, so the filter below matches only this test's
        // product.
        String name = "Salmon bites " + System.nanoTime();
        Activity form = open(open(main, R.id.ll_product, PCSCommodityActivity.class), R.id.right_img, PCSCommodityAddActivity.class);
        View head = head(form);
        type(head.findViewById(R.id.biz_et_name), name);
        type(head.findViewById(R.id.biz_et_category), "Pet snacks");
        type(head.findViewById(R.id.biz_et_minimum_qty), "3");
        price(form, 1, "100 g", "18");
        price(form, 2, "200 g", "30");
        press(form.findViewById(R.id.submit));
        settleUntil(form::isFinishing, 10000);
        // orElseThrow fails the test if no saved product has the name.
        Map<String, Object> saved = server.records("purchasing_agent_products").stream().filter(p -> name.equals(p.get("name"))).findFirst().orElseThrow();
        assertEquals("1", String.valueOf(saved.get("purchasing_agent_id")));
        // The typed category text must be saved as category id 1, and the two price rows as two
        // attributes.
        assertEquals("1", String.valueOf(saved.get("purchasing_agent_product_category_id")));
        assertEquals("3", String.valueOf(saved.get("minimum")));
        assertEquals(2, ((java.util.List<?>) saved.get("attributes")).size());
        String id = String.valueOf(saved.get("purchasing_agent_product_id"));

        Activity products = open(main, R.id.ll_product, PCSCommodityActivity.class);
        settleUntil(() -> product(products, name) != null, 10000);
        // The row is opened with a touch here; the press-only path is checked in
        // productRowPressedWithoutTouchOpensItsForm.
        touch(products, product(products, name));
        Intent edit = shadowOf(products).getNextStartedActivity();
        Activity editing = Robolectric.buildActivity(PCSCommodityAddActivity.class, edit).setup().get();
        settleUntil(() -> name.equals(((EditText) head(editing).findViewById(R.id.biz_et_name)).getText().toString()), 10000);
        assertEquals("Pet snacks", ((EditText) head(editing).findViewById(R.id.biz_et_category)).getText().toString());
        assertEquals(3, ((android.widget.ListView) editing.findViewById(R.id.list)).getAdapter().getCount()); // the head and the two prices

        press(product(products, name).findViewById(R.id.tv_status));
        // Pressing tv_status opens an AlertDialog list, and the item at index 1 is chosen.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // off the shelf
        settleUntil(() -> "offline".equals(server.record("purchasing_agent_products", id).get("status")), 10000);
        assertEquals("offline", server.record("purchasing_agent_products", id).get("status"));
        // The row is found again after the status change because the list may have redrawn it.
        View swiped = product(products, name);
        ((com.daimajia.swipe.SwipeLayout) swiped.findViewById(R.id.swipelayout)).open(false); // the seller swipes the row open
        // Opening the swipe layout without animation shows swipe_delete at once, so it can be
        // pressed.
        press(swiped.findViewById(R.id.swipe_delete));
        // Both the server record and the list row must be gone before the test goes on.
        settleUntil(() -> server.record("purchasing_agent_products", id) == null && product(products, name) == null, 10000);
        assertEquals(null, server.record("purchasing_agent_products", id));
    }

    /** The seeded product is on sale, so a long press on its row offers to take it off the shelf. */
    @Test
    public void seededProductOffersItsShelfAction() throws Exception {
        MainApplication.getInstance().remove();
        loginMerchant();
        Activity products = open(agentTab(), R.id.ll_product, PCSCommodityActivity.class);
        settleUntil(() -> product(products, "Tuna cat treats") != null, 10000);
        View row = product(products, "Tuna cat treats");
        assertEquals("online", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // The long press runs the row's own listener, which is expected to open a two-item menu.
        row.performLongClick(); // a long press on the row, as shown in the list
        // getItems returns the menu labels in order: shop_down first, then "Delete".
        CharSequence[] menu = shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertEquals(products.getString(R.string.shop_down), String.valueOf(menu[0]));
        assertEquals("Delete", String.valueOf(menu[1]));
        assertEquals(2, menu.length);
    }

    /** A product row pressed with no touch before it (as a keyboard or a screen reader presses it) opens the product's form. */
    @Test
    public void productRowPressedWithoutTouchOpensItsForm() throws Exception {
        MainApplication.getInstance().remove();
        loginMerchant();
        Activity products = open(agentTab(), R.id.ll_product, PCSCommodityActivity.class);
        settleUntil(() -> product(products, "Tuna cat treats") != null, 10000);
        // Only press is used, with no touch before it; the form must still be started.
        press(product(products, "Tuna cat treats"));
        Intent edit = shadowOf(products).getNextStartedActivity();
        assertEquals(PCSCommodityAddActivity.class.getName(), edit.getComponent().getClassName());
    }

    /** The agent follows a paid order's steps, refuses it with a reason from the list, and deletes the cancelled order from its list. */
    @Test
    public void tracksRefusesAndDeletesAPaidOrder() throws Exception {
        String paid = paidOrderOfABuyer();
        PCSMainActivity main = agentTab();
        // The refusal reasons are loaded by the tab into MainApplication before the refuse panel
        // needs them.
        settleUntil(() -> !MainApplication.getInstance().getMyProductRefuseReasonList().isEmpty(), 10000); // the tab loads the refusal reasons
        Activity orders = open(main, R.id.ll_my_all_order, PCSMyProductsOrderActivity.class);
        // btn_process starts the logistics screen, which is built from the captured intent so that
        // it keeps the order extra.
        press(button(orders, paid, R.id.btn_process));
        Intent next = shadowOf(orders).getNextStartedActivity();
        Activity steps = Robolectric.buildActivity(com.talleren.activity.PCSViewLogisticsActivity.class, next).setup().get();
        settleUntil(() -> texts(steps).contains("Deposit paid"), 10000);
        assertTrue(texts(steps), texts(steps).contains("Order placed") && texts(steps).contains("Deposit paid"));

        press(button(orders, paid, R.id.btn_refuse));
        View panel = shownPage(orders).findViewById(R.id.layout_method);
        // The reason row is chosen by its label, not by its position in the list.
        press(reason(panel.findViewById(R.id.lv_list), "Found a better price").findViewById(R.id.layout));
        press(panel.findViewById(R.id.btn_pop_sure));
        settleUntil(() -> "6".equals(server.record("purchasing_agent_orders", paid).get("status_id")), 10000);
        Map<String, Object> refused = server.record("purchasing_agent_orders", paid);
        assertEquals("6", refused.get("status_id"));
        // The expected category id is looked up by name in refund_categories, so the test does not
        // depend on the seeded id.
        String betterPrice = server.records("refund_categories").stream().filter(c -> "Found a better price".equals(c.get("name")))
                .map(c -> String.valueOf(c.get("refund_category_id"))).findFirst().orElseThrow();
        assertEquals(betterPrice, String.valueOf(refused.get("refund_category_id")));

        press(button(orders, paid, R.id.btn_delete));
        // The delete press opens a confirm dialog, and its positiveButton is pressed.
        press(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // Deleting must set seller_deleted on the server record and remove the card from the shown
        // list.
        settleUntil(() -> Boolean.TRUE.equals(server.record("purchasing_agent_orders", paid).get("seller_deleted")) && card(orders, paid) == null, 10000);
        assertEquals(null, card(orders, paid));
    }

    /** The form's head (name, category, ...) as its list shows it. */
    private static View head(Activity form) {
        // Row 0 of the form's list is its head; the price rows follow from 1.
        return row(form, 0);
    }

    /** Types a price row of the form (row 1 is the first price) as its list shows it. */
    private static void price(Activity form, int row, String style, String price) {
        // Types the style and price into the given price row, in that order.
        View line = row(form, row);
        type(line.findViewById(R.id.biz_et_style), style);
        type(line.findViewById(R.id.biz_et_price), price);
    }

    /** The row of the form's list as the laid-out list shows it. */
    private static View row(Activity form, int row) {
        // The child index is the row minus the first visible position: with first visible 1, row 2
        // is child 1. A row off screen gives null and fails the test.
        layOut(form);
        android.widget.ListView list = form.findViewById(R.id.list);
        View shown = list.getChildAt(row - list.getFirstVisiblePosition());
        if (shown == null) throw new AssertionError("the form's list shows no row " + row);
        return shown;
    }

    /** The product row as the laid-out list shows it, the seller scrolling down the list to it; null while none does. */
    private static View product(Activity products, String name) {
        // Lays out and scrolls to the top in half-height steps, then scans down for a tv_name
        // equal to the name. It returns that whole row, or null once the bottom has been checked
        // without a match.
        layOut(products);
        android.widget.ExpandableListView list = products.findViewById(R.id.my_list);
        while (list.canScrollList(-1)) { // back to the top of the list
            list.scrollListBy(-list.getHeight() / 2);
            layOut(products);
        }
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(R.id.tv_name);
                if (shown != null && name.equals(shown.getText().toString())) return list.getChildAt(i);
            }
            if (!list.canScrollList(1)) return null;
            list.scrollListBy(list.getHeight() / 2);
            layOut(products);
        }
    }

    /** The tab of the order list that shows on the screen (the pager keeps the other tabs beside it), laid out as the next frame does. */
    private static View shownPage(Activity orders) {
        // The visible page is the one whose left edge equals the pager's scrollX, after 100 ms of
        // looper time and a layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        layOut(orders);
        android.view.ViewGroup pager = orders.findViewById(R.id.viewPage);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) return page;
        }
        throw new AssertionError("no order tab shows");
    }

    /** The order's card (its first product and buttons) as the shown tab's list lays it out; null while none shows it. */
    private static View card(Activity orders, String id) {
        // A card is the child after the one holding the order's tv_id. For example, with children
        // [id 12, card, id 13, card], asking for 13 returns child 3. The bound i + 1 stops at the
        // last child, so an id row with no visible card after it is treated as not shown.
        android.widget.ExpandableListView list = shownPage(orders).findViewById(R.id.my_list);
        for (int i = 0; i + 1 < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_id);
            if (shown != null && id.equals(shown.getText().toString())) return list.getChildAt(i + 1);
        }
        return null;
    }

    /** The button of the order's card, once the card shows it. */
    private static View button(Activity orders, String id, int button) {
        // The button is polled until the card shows it visible; the card is then read again, and
        // null comes back if it is still missing.
        settleUntil(() -> card(orders, id) != null && card(orders, id).findViewById(button).getVisibility() == View.VISIBLE, 10000);
        View card = card(orders, id);
        return card == null ? null : card.findViewById(button);
    }

    /** The row of the shown reasons list that reads this reason. */
    private static View reason(ListView reasons, String name) {
        // Only the reasons list's visible children are searched; the list is not scrolled.
        for (int i = 0; i < reasons.getChildCount(); i++) {
            TextView shown = reasons.getChildAt(i).findViewById(R.id.tv_name);
            if (name.equals(shown.getText().toString())) return reasons.getChildAt(i);
        }
        throw new AssertionError("the reasons list shows no \"" + name + "\"");
    }


    /** Taps the field, then types the text into it. */
    private static void type(View field, String text) {
        // The field is pressed before the text is set, as a user's tap would come first.
        press(field);
        ((EditText) field).setText(text);
    }

    /** A new buyer orders the seeded agent's product and billing marks it paid; then the agent (the seeded merchant) logs in. */
    private static String paidOrderOfABuyer() throws Exception {
        // Logs out, registers a buyer and orders through Httpconection with the checkout's JSON;
        // the cart line added just before is the one expected to be ordered.
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        addAgentCartLine();
        JSONObject order = new JSONObject().put("purchasing_agent_cart_ids", new JSONArray()).put("comment", "");
        String placed = Httpconection.httpClient(Robolectric.buildActivity(Activity.class).setup().get(), Global.purchasing_add_newOrder, order);
        String id = new JSONObject(placed).getJSONObject("data").getString("purchasing_agent_order_id");
        server.markAgentOrderPaid(id);
        // After payment the buyer is logged out and the merchant logs in, so the caller works as
        // the seeded agent.
        MainApplication.getInstance().remove();
        loginMerchant();
        return id;
    }

    /**
     * Builds a new main screen and waits for rb_my_producer to become visible before pressing it;
     * ll_my_all_order existing marks the tab as inflated.
     */
    private static PCSMainActivity agentTab() {
        PCSMainActivity main = Robolectric.buildActivity(PCSMainActivity.class).setup().get();
        settleUntil(() -> main.findViewById(R.id.rb_my_producer).getVisibility() == View.VISIBLE, 10000);
        press(main.findViewById(R.id.rb_my_producer));
        settleUntil(() -> main.findViewById(R.id.ll_my_all_order) != null, 10000);
        return main;
    }

    /**
     * Works on any Activity: it presses the view, checks the started intent's class and builds
     * that screen from the intent.
     */
    private static Activity open(Activity main, int row, Class<? extends Activity> expected) {
        press(main.findViewById(row));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * The view must be a TextView, EditText included; the cast fails for any other view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
