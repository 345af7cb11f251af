/*
 * Drives the after-sales tests' setup through the app's own screens, building each with
 * Robolectric from an intent and checking it through the shared stub server inherited from
 * AppTestBase. shippedOrder logs in a new user, saves an address, adds each product to the cart
 * and checks out, then marks the order paid and shipped on the server. receivedOrder builds on it
 * by opening the order and confirming receipt, and rate needs such a received order. askReturn
 * skips the screens and posts the return through JsonObject.applyRefund. The other helpers read
 * dialogs, started intents and server tables; openOrder drains started intents so callers see only
 * their own.
 */
package com.example.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.main.activity.TestAccounts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The after-sales tests' steps on the app's own screens (login, address, cart, checkout, receipt,
 * rating), each waiting only until the server holds its result.
 */
final class OrderSteps extends AppTestBase {
    private OrderSteps() {
    }

    /** A new user with an address; one unit of each product ordered, paid, shipped and received. Returns the order id. */
    static String receivedOrder(String... productIds) throws Exception {
        OrdersitemActivity detail = openOrder(shippedOrder(productIds));
        press(detail.findViewById(R.id.tv_order_receipt));
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_pw)).setText("secret1");
        press(ask.findViewById(R.id.positiveButton));
        // The order id is read back from the intent that openOrder gave the screen.
        String order = detail.getIntent().getStringExtra("id");
        // Receipt is done when the server record reaches status 5; the screen itself is not
        // consulted.
        settleUntil(() -> "5".equals(String.valueOf(server.record("orders", order).get("order_status_id"))), 10000);
        return order;
    }

    /** A new user with an address; one unit of each product ordered, paid and shipped. Returns the order id. */
    static String shippedOrder(String... productIds) throws Exception {
        // Each call logs in a new user, so this order never shares a cart or an address with
        // orders from earlier calls.
        TestAccounts.loggedInUser(server);
        String uid = MainApplication.getInstance().getCustomer_id();
        addAddress(uid);
        for (String productId : productIds) {
            addToCart(productId, uid);
        }
        String order = checkOut(uid);
        // Payment and shipment are set on the server directly, skipping their screens.
        server.markPaid(order);
        server.markShipped(order);
        return order;
    }

    static OrdersitemActivity openOrder(String order) {
        OrdersitemActivity screen = Robolectric.buildActivity(OrdersitemActivity.class,
                new Intent().putExtra("id", order)).setup().get();
        // The page is ready once it shows the order number after a "#"; for order 17 the wait is
        // for the text #17.
        settleUntil(() -> texts(screen).contains("#" + order), 10000);
        // Drains the starts made while the page opened, so a caller's next started intent comes
        // from its own tap.
        clearStarted();
        return screen;
    }

    /**
     * Rates the received order on the comment screen as the order page opens it: the first product
     * "bad", 4 stars and a photo if asked; each product its own comment, typed in its row's dialog.
     */
    static CommentActivity rate(String order, boolean withPhoto, String... comments) {
        OrdersitemActivity detail = openOrder(order);
        press(detail.findViewById(R.id.tv_order_evaluate));
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ViewGroup rows = screen.findViewById(R.id.listView_comment);
        // Waits for one row per comment, so the number of comments must equal the order's product
        // count.
        settleUntil(() -> rows.getChildCount() == comments.length, 10000);
        View row = rows.getChildAt(0);
        // Only the first row gets the layout_3 press and the 4-star rating; rating_epress is the
        // screen-wide rating, set to 5.
        press(row.findViewById(R.id.layout_3));
        ((RatingBar) row.findViewById(R.id.rating_1)).setRating(4);
        ((RatingBar) screen.findViewById(R.id.rating_epress)).setRating(5);
        for (int i = 0; i < comments.length; i++) {
            // Pressing a row's comment field opens a dialog; answer() types the text and confirms
            // it.
            press(rows.getChildAt(i).findViewById(R.id.et_comment));
            answer(comments[i]);
        }
        if (withPhoto) {
            // the picture picker hands back the chosen pictures through MainApplication
            ShopImage photo = new ShopImage();
            photo.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            List<ShopImage> chosen = new ArrayList<>();
            chosen.add(photo);
            ((android.widget.GridView) row.findViewById(R.id.gridView_activity_img)).performItemClick(null, 0, 0);
            Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
            // The chosen pictures must be on MainApplication before the result arrives, because
            // the screen reads them from there. The result code -1 is Activity.RESULT_OK.
            MainApplication.getInstance().setBitmapList(chosen);
            shadowOf(screen).receiveResult(picker, -1, null);
        }
        press(screen.findViewById(R.id.tv_ok));
        // Submitting is done when the order record reaches status 6 and the screen finishes.
        settleUntil(() -> "6".equals(String.valueOf(server.record("orders", order).get("order_status_id"))), 10000);
        settleUntil(() -> screen.isFinishing(), 10000);
        return screen;
    }

    /** The buyer asks to return the order's goods, as ApplyRefundActivity posts it; returns the refund's id. */
    @SuppressWarnings("unchecked")
    static String askReturn(String order) throws Exception {
        // Takes the first product line of the stored order and asks to return its whole quantity.
        Map<String, Object> line = (Map<String, Object>) ((List<?>) server.record("orders", order).get("products")).get(0);
        org.json.JSONObject ask = new org.json.JSONObject().put("order_id", order)
                .put("order_product_id", new org.json.JSONArray().put(new org.json.JSONObject()
                        .put("id", line.get("order_product_id")).put("quantity", line.get("quantity"))))
                .put("refund_category_id", "3").put("refund_cause", "Wrong size").put("images", new org.json.JSONArray());
        // applyRefund needs a context, so a plain activity is built for it; no screen of the app
        // runs.
        android.app.Activity context = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Any answer other than success fails the step at once.
        if (!"success".equals(com.business.json.JsonObject.applyRefund(context, ask, order))) {
            throw new AssertionError("return refused");
        }
        // The refund's id is taken from the user's newest refund record.
        return String.valueOf(lastOf("refunds", MainApplication.getInstance().getCustomer_id()).get("refund_order_id"));
    }

    /** Presses the positive button of the alert dialog shown last. */
    static void confirm() {
        press(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /** Types the text into the edit box of the dialog shown last and presses its OK button. */
    static void answer(String text) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) firstEditText(dialog.getWindow().getDecorView())).setText(text);
        press(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // A short settle lets the dialog's button handler run before the next step.
        settle(50);
    }

    /** Forgets the screens that earlier steps started, so a test sees only what its own taps start. */
    static void clearStarted() {
        // Each call takes one intent off the queue, so the loop ends when the queue returns null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** Waits until the dialog shown last shows this text (a list the app fetched first). */
    static void waitForDialogWith(String text) {
        // Requires a showing dialog, since the latest dialog may be an earlier one until the app's
        // list arrives.
        settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text), 10000);
    }

    /** The texts a view (a list row) shows, in order. */
    static String textsOf(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under it is collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            // Each non-empty text is followed by " | ", so a row showing A then B gives "A | B |
            // ".
            out.append(((android.widget.TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first search that returns the first EditText, or null when the tree has none.
     */
    static View firstEditText(View v) {
        if (v instanceof EditText) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The rating stored for the order (its first). */
    static Map<String, Object> ratingOf(String order) {
        return ratingOf(order, null);
    }

    /** The rating stored for the order's product (any product when null). */
    static Map<String, Object> ratingOf(String order, String productId) {
        // Returns the first matching rating in the table's order, or null when none matches.
        for (Map<String, Object> r : server.records("ratings")) {
            if (order.equals(String.valueOf(r.get("order_id"))) && (productId == null || productId.equals(String.valueOf(r.get("product_id"))))) {
                return r;
            }
        }
        return null;
    }

    /** The user's newest record of a server table. */
    static Map<String, Object> lastOf(String table, String uid) {
        Map<String, Object> last = null;
        for (Map<String, Object> r : server.records(table)) {
            // The last match in list order is kept, so the record added last wins; the result is
            // null when the user has none.
            if (uid.equals(String.valueOf(r.get("customer_id")))) {
                last = r;
            }
        }
        return last;
    }

    private static void addAddress(String uid) {
        AddaddressActivity form = Robolectric.buildActivity(AddaddressActivity.class).setup().get();
        // The area field opens the region picker for a result. The region is then handed back with
        // result code 22 and the picker's extras, without running the picker.
        press(form.findViewById(R.id.tv_addr_area));
        Intent region = new Intent().putExtra("module", "address").putExtra("country_id", "96")
                .putExtra("province_id", "1480").putExtra("allCountryName", "Hong Kong Kowloon");
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 22, region);
        ((EditText) form.findViewById(R.id.et_addr_lastname)).setText("Wong");
        ((EditText) form.findViewById(R.id.et_addr_firstname)).setText("Ann");
        ((EditText) form.findViewById(R.id.et_addr_telephone)).setText("61110000");
        ((EditText) form.findViewById(R.id.et_addr_city)).setText("Kowloon");
        ((EditText) form.findViewById(R.id.et_addr_address1)).setText("1 Nathan Road");
        ((EditText) form.findViewById(R.id.et_addr_postcode)).setText("000000");
        // Marks the address as the default one.
        press(form.findViewById(R.id.cb_addr_default));
        press(form.findViewById(R.id.tv_addr_save));
        // The form finishes once the save has succeeded, which ends the wait.
        settleUntil(() -> form.isFinishing(), 10000);
    }

    private static void addToCart(String productId, String uid) {
        CommodityChildActivity screen = Robolectric.buildActivity(CommodityChildActivity.class,
                new Intent().putExtra("id", productId)).setup().get();
        // The product's name from the server record shows once the screen has loaded the product.
        String name = String.valueOf(server.record("products", productId).get("name"));
        settleUntil(() -> texts(screen).contains(name), 10000);
        // buy_now opens the quantity box; one unit is set and confirmed.
        press(screen.findViewById(R.id.buy_now));
        ((EditText) screen.findViewById(R.id.et_num)).setText("1");
        press(screen.findViewById(R.id.tv_ok));
        // Done when the server's cart holds this product for this user.
        settleUntil(() -> server.records("cart").stream().anyMatch(c -> uid.equals(String.valueOf(c.get("owner")))
                && productId.equals(String.valueOf(c.get("product_id")))), 10000);
    }

    private static String checkOut(String uid) {
        NewCartActivity cart = Robolectric.buildActivity(NewCartActivity.class).setup().get();
        settleUntil(() -> ((android.widget.ListView) cart.findViewById(R.id.listView_cart)).getAdapter() != null
                && ((android.widget.ListView) cart.findViewById(R.id.listView_cart)).getAdapter().getCount() > 0, 10000);
        settle(300);
        // check_buy checks all lines, so every product in the cart is ordered.
        press(cart.findViewById(R.id.check_buy));
        press(cart.findViewById(R.id.tv_cart_buy));
        // Buying starts the order confirmation screen, which is then built from that started
        // intent.
        settleUntil(() -> startedLast(SubmitOrdersActivity.class), 10000);
        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SubmitOrdersActivity submit = Robolectric.buildActivity(SubmitOrdersActivity.class, confirm).setup().get();
        settleUntil(() -> ((RadioGroup) submit.findViewById(R.id.rg_submit_pay)).getChildCount() > 0, 10000);
        // The first payment option is chosen once the options have loaded.
        press(((RadioGroup) submit.findViewById(R.id.rg_submit_pay)).getChildAt(0));
        press(submit.findViewById(R.id.tv_submit_ok));
        // The order exists once the user has a record in orders.
        settleUntil(() -> lastOf("orders", uid) != null, 10000);
        // then the payment app answers and the order list opens
        settleUntil(() -> startedLast(Orders_allActivity.class), 10000);
        // The user's newest order is the one just placed.
        return String.valueOf(lastOf("orders", uid).get("order_id"));
    }
}
