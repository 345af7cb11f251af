/*
 * Exercises the buyer's My tab of PCSMainActivity and the screens it opens, against the shared
 * test server. Most tests place orders directly through Httpconection with the JSON the checkout
 * screen sends. They move the orders on with the server's markAgentOrderPaid and
 * markAgentOrderShipped, then open the screen under test, either from a tapped row's start intent
 * or from an intent built with the order id. Screens load asynchronously, so checks poll with
 * shows or settleUntil. Order lists sit in a ViewPager, so shownPage picks the visible page, and
 * lists and moreRow scroll its ExpandableListView step by step.
 */
package com.talleren.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;
import com.talleren.activity.PCSAfterSalesActivity;
import com.talleren.activity.PCSCommentActivity;
import com.talleren.activity.PCSMainActivity;
import com.talleren.activity.PCSMyCollectionActivity;
import com.talleren.activity.PCSMyCommentListActivity;
import com.talleren.activity.PCSMyHistoryActivity;
import com.talleren.activity.PCSMyOrderActivity;
import com.talleren.activity.PCSMyOrderDetailActivity;
import com.talleren.activity.PCSProductDetailActivity;
import com.talleren.activity.PCSViewLogisticsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The buyer's "My" tab of the purchase agents: orders, logistics, favourites, history, reviews, after-sales. */
@RunWith(RobolectricTestRunner.class)
public class PCSMyDataFragmentTest extends BusinessTestBase {

    /** The order list shows the placed order; its detail cancels it with a reason. */
    @Test
    public void listsMyOrderAndCancelsIt() throws Exception {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        String id = placeOrder();
        PCSMainActivity main = myTab();
        // The cancel reasons land in MainApplication from the tab's own load; waiting here makes
        // sure they exist before the detail's cancel panel is opened.
        settleUntil(() -> !MainApplication.getInstance().getMycancleReasonList().isEmpty(), 10000); // the tab loads the cancel reasons
        Activity orders = open(main, R.id.rl_my_all_order, PCSMyOrderActivity.class);
        settleUntil(() -> shows(orders, "Tuna cat treats"), 10000);
        assertTrue(texts(orders), shows(orders, "Tuna cat treats"));

        // The detail is built straight from an intent carrying the order id, so the test needs no
        // tap on a list row to reach it.
        Activity detail = Robolectric.buildActivity(PCSMyOrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PCSMyOrderDetailActivity.class).putExtra("purchasing_agent_order_id", id)).setup().get();
        // btn_cancel becomes visible only after the order has loaded, so its visibility is polled
        // before pressing.
        settleUntil(() -> detail.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE, 10000);
        press(detail.findViewById(R.id.btn_cancel));
        layOut(detail);
        ListView reasons = detail.findViewById(R.id.lv_list);
        // Takes whichever reason the list shows first, by pressing its row's layout view.
        press(reasons.getChildAt(0).findViewById(R.id.layout));
        press(detail.findViewById(R.id.btn_pop_sure));
        // The cancel request completes asynchronously, so the server record is polled until it
        // holds status_id 6.
        settleUntil(() -> "6".equals(server.record("purchasing_agent_orders", id).get("status_id")), 10000);
        assertEquals("6", server.record("purchasing_agent_orders", id).get("status_id"));
    }

    /** The buyer confirms receipt of a shipped order with the password; the review page opens. */
    @Test
    public void confirmsReceiptAndOpensTheReview() throws Exception {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        String id = placeOrder();
        // Paid and then shipped, in this order, so that the detail is expected to offer
        // btn_receipt.
        server.markAgentOrderPaid(id);
        server.markAgentOrderShipped(id);
        Activity detail = Robolectric.buildActivity(PCSMyOrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PCSMyOrderDetailActivity.class).putExtra("purchasing_agent_order_id", id)).setup().get();
        settleUntil(() -> detail.findViewById(R.id.btn_receipt).getVisibility() == View.VISIBLE, 10000);
        press(detail.findViewById(R.id.btn_receipt));
        // getLatestDialog returns the password dialog that the receipt press just opened.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_pw)).setText("buyer1");
        press(password.findViewById(R.id.positiveButton));
        // The status is read only after PCSCommentActivity has started, so by then the receipt
        // request has been answered; the test expects status_id 5.
        settleUntil(() -> startedLast(PCSCommentActivity.class), 10000);
        assertEquals("5", server.record("purchasing_agent_orders", id).get("status_id"));
        Intent review = shadowOf(detail).getNextStartedActivity();
        assertEquals(PCSCommentActivity.class.getName(), review.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PCSCommentActivity.class, review).setup().get();
        assertEquals(page.getString(R.string.evaluation), ((TextView) page.findViewById(R.id.tv_base_title)).getText().toString());
    }

    /** The logistics page lists the steps of a paid order. */
    @Test
    public void tracksAPaidOrder() throws Exception {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        String id = placeOrder();
        server.markAgentOrderPaid(id);
        Activity steps = Robolectric.buildActivity(PCSViewLogisticsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PCSViewLogisticsActivity.class).putExtra("purchasing_agent_order_id", id)).setup().get();
        // The test waits for the first step's text; both step labels are then checked against one
        // snapshot of the screen's text.
        settleUntil(() -> shows(steps, "Order placed"), 10000);
        String shown = texts(steps);
        assertTrue(shown, shown.contains("Order placed") && shown.contains("Deposit paid"));
    }

    /** After-sales from the My tab is the no-data page. */
    @Test
    public void afterSalesShowsNoData() {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        // No order was placed, so the after-sales page is expected to show its no-data image.
        Activity page = open(myTab(), R.id.ll_refund, PCSAfterSalesActivity.class);
        assertEquals(page.getString(R.string.Refund), ((TextView) page.findViewById(R.id.tv_base_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_no_data).getVisibility());
    }

    /** A favourite agent and a visited agent are listed under favourites and history. */
    @Test
    public void listsFavouritesAndHistory() throws Exception {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        Activity visit = Robolectric.buildActivity(PCSProductDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PCSProductDetailActivity.class).putExtra("purchasing_agent_id", "1")).setup().get();
        settleUntil(() -> texts(visit).contains("Tokyo Pet Buyer"), 10000);
        // Marks agent 1 as a favourite by calling the favourite endpoint directly. The history is
        // expected to list the agent because its page was visited and fully loaded above.
        Httpconection.HttpClientGet(visit, Global.purchasing_favorite + "/1");
        PCSMainActivity main = myTab();
        Activity favourites = open(main, R.id.ll_collection, PCSMyCollectionActivity.class);
        settleUntil(() -> shows(favourites, "Tokyo Pet Buyer"), 10000);
        assertTrue(texts(favourites), shows(favourites, "Tokyo Pet Buyer"));
        Activity history = open(main, R.id.ll_my_foot, PCSMyHistoryActivity.class);
        settleUntil(() -> shows(history, "Tokyo Pet Buyer"), 10000);
        assertTrue(texts(history), shows(history, "Tokyo Pet Buyer"));
    }

    /** My reviews is the no-data page. */
    @Test
    public void myReviewsShowNoData() {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        Activity page = open(myTab(), R.id.ll_comment, PCSMyCommentListActivity.class);
        assertEquals(page.getString(R.string.evaluation), ((TextView) page.findViewById(R.id.tv_base_title)).getText().toString());
        // This no-data view is looked up by the library's R.id.image, not by the app's iv_no_data.
        assertEquals(View.VISIBLE, page.findViewById(me.shihao.library.R.id.image).getVisibility());
    }

    /** A page of orders to ship that fails to come is asked for again: the 21st order, the first placed, then shows. */
    @Test
    public void pagesOnAfterAFailedPage() throws Exception {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        String first = placeOrder();
        server.markAgentOrderPaid(first);
        // Together with the first order this makes 21 paid orders; with pages of 20, the first one
        // placed is expected only on the next page.
        for (int i = 0; i < 20; i++) {
            server.markAgentOrderPaid(placeOrder());
        }
        PCSMainActivity main = myTab();
        // The order groups are loaded into MainApplication by the tab; fl_pre_shipping is pressed
        // only once they exist.
        settleUntil(() -> MainApplication.getInstance().getmOrderCategoryBean() != null, 10000); // the tab loads the order groups
        Activity orders = open(main, R.id.fl_pre_shipping, PCSMyOrderActivity.class);
        // tasksDone makes sure the first page's requests have finished, so the more row found
        // below is the final one.
        settleUntil(() -> tasksDone() && shows(orders, "Tuna cat treats"), 10000);
        server.markFailing("api/rest/purchasing_agent/customer/order", 500, 3); // every try of the next page fails
        // The first press meets the three failing replies; the second press below asks for the
        // same page again and must now get it.
        press(moreRow(orders));
        settleUntil(() -> tasksDone(), 10000);
        press(moreRow(orders));
        settleUntil(() -> tasksDone() && lists(orders, first), 10000);
        assertTrue(lists(orders, first));
    }

    /** Past the first 20 orders to rate the list asks for more: the 21st order, the first placed, then shows. */
    @Test
    public void pagesOnThroughOrdersToRate() throws Exception {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        String first = receivedOrder();
        for (int i = 0; i < 20; i++) {
            // As above, the 21 received orders leave the first one for the second page of orders
            // to rate.
            receivedOrder();
        }
        PCSMainActivity main = myTab();
        settleUntil(() -> MainApplication.getInstance().getmOrderCategoryBean() != null, 10000); // the tab loads the order groups
        Activity orders = open(main, R.id.fl_pre_comment, PCSMyOrderActivity.class);
        settleUntil(() -> tasksDone() && shows(orders, "Tuna cat treats"), 10000);
        // Here one press on the more row is expected to load the page that holds the first order.
        press(moreRow(orders));
        settleUntil(() -> tasksDone() && lists(orders, first), 10000);
        assertTrue(lists(orders, first));
    }

    /** The "more" row at the end of the shown order list, as the buyer scrolls down to it. */
    private static View moreRow(Activity orders) {
        // The list is scrolled to its end, and the first child of the last visible row is taken.
        // That child counts as the more row only if it is a TextView reading the footer's normal
        // hint, so a footer in any other state fails the test.
        ExpandableListView list = atEnd(orders);
        View last = ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
        if (!(last instanceof TextView) || !orders.getString(R.string.xlistview_footer_hint_normal).equals(((TextView) last).getText().toString())) {
            throw new AssertionError("the list ends with no row asking for more");
        }
        return last;
    }

    /** Whether the shown order list shows the order's number, the buyer scrolling down the list to it. */
    private static boolean lists(Activity orders, String id) {
        // Rows exist as children only while on screen, so the list is first scrolled to the top in
        // half-height steps, with a layout after each step.
        ExpandableListView list = shownPage(orders).findViewById(R.id.my_list);
        while (list.canScrollList(-1)) { // back to the top of the list
            list.scrollListBy(-list.getHeight() / 2);
            layOut(orders);
        }
        // The scan walks down the list, checking each visible tv_id, until one matches or the list
        // can scroll no further. Steps of half the height, for example 400 pixels on an 800-pixel
        // list, keep each view overlapping the last, so no row slips between two checks.
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(R.id.tv_id);
                if (shown != null && id.equals(shown.getText().toString())) return true;
            }
            if (!list.canScrollList(1)) return false;
            list.scrollListBy(list.getHeight() / 2);
            layOut(orders);
        }
    }

    /** The shown order list, scrolled down to its end as the buyer scrolls. */
    private static ExpandableListView atEnd(Activity orders) {
        // Scrolls in half-height steps, laying out after each one, until canScrollList(1) reports
        // the bottom.
        ExpandableListView list = shownPage(orders).findViewById(R.id.my_list);
        while (list.canScrollList(1)) {
            list.scrollListBy(list.getHeight() / 2);
            layOut(orders);
        }
        return list;
    }

    /** The tab of the order list that shows on the screen (the pager keeps the other tabs beside it). */
    private static View shownPage(Activity orders) {
        // Lets 100 ms of main-looper time pass so the pager's pending frames run, then takes the
        // page whose left edge equals the pager's scrollX. For example, with 1080-pixel pages and
        // the second tab selected, scrollX is 1080 and the page at left 1080 is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        layOut(orders);
        ViewGroup pager = orders.findViewById(R.id.viewPage);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) return page;
        }
        throw new AssertionError("no order tab shows");
    }

    /**
     * Builds a new main screen and switches to the My tab; rl_my_all_order existing is the sign
     * that the tab's view is inflated.
     */
    private static PCSMainActivity myTab() {
        PCSMainActivity main = Robolectric.buildActivity(PCSMainActivity.class).setup().get();
        press(main.findViewById(R.id.rb_myself));
        settleUntil(() -> main.findViewById(R.id.rl_my_all_order) != null, 10000);
        return main;
    }

    /** Clicks a row of the My tab and starts the screen it opens. */
    private static Activity open(PCSMainActivity main, int row, Class<? extends Activity> expected) {
        // The started intent is checked against the expected class and then used to build that
        // screen, so extras set by the tap carry over.
        press(main.findViewById(row));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Lays the screen out (the window's frames run as time passes), so that pagers and lists fill. */
    private static boolean shows(Activity activity, String text) {
        // Each call lets 100 ms pass and lays the screen out again, so repeated polls by
        // settleUntil also move time forward before reading the texts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        layOut(activity);
        return texts(activity).contains(text);
    }

    /** A placed order that the agent ships and the buyer confirms as received (with its password, as the order's page sends it); returns its id. */
    private static String receivedOrder() throws Exception {
        String id = placeOrder();
        server.markAgentOrderPaid(id);
        server.markAgentOrderShipped(id);
        // A bare Activity is built only to give Httpconection a context for the confirm request,
        // which sends the password in its JSON body.
        Httpconection.httpClient(Robolectric.buildActivity(Activity.class).setup().get(), Global.pcs_confirm_order + id,
                new JSONObject().put("password", "buyer1"));
        return id;
    }

    /** The buyer's agent cart line placed as PCSShopOrderActivity places it; returns the order id. */
    private static String placeOrder() throws Exception {
        addAgentCartLine();
        // An empty purchasing_agent_cart_ids array and an empty comment are sent; the order is
        // expected to take the cart line added just before.
        JSONObject order = new JSONObject().put("purchasing_agent_cart_ids", new JSONArray()).put("comment", "");
        String placed = Httpconection.httpClient(Robolectric.buildActivity(Activity.class).setup().get(), Global.purchasing_add_newOrder, order);
        // The new id is read from data.purchasing_agent_order_id; a reply without it throws a
        // JSONException, which fails the test.
        return new JSONObject(placed).getJSONObject("data").getString("purchasing_agent_order_id");
    }
}
