package com.b22b;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.activity.B2BServiceDetailActivity;
import com.b22b.activity.B2BShoppingCarActivity;
import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.TestAccounts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The B2B buyer's steps the order tests start from: a new buyer, the seeded product in the cart, an order placed from the cart. */
public abstract class B2BBuyerSteps extends AppTestBase {

    /** A new account, registered and logged in on the login screen (its cart and orders are its own). */
    protected static String newBuyer() throws Exception {
        buyerTelephone = TestAccounts.loggedInUser(server);
        return MainApplication.getInstance().getCustomer_id();
    }

    private static String buyerTelephone;

    /** The phone loses its network; returns the network it had. */
    protected static NetworkInfo loseNetwork(Context screen) {
        ConnectivityManager net = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        return online;
    }

    /** The last new buyer does a step on another device of theirs. */
    protected static String buyerDoes(String method, String path, String json) throws Exception {
        String login = send("POST", "api/rest/login", "{\"telephone\":\"" + buyerTelephone + "\",\"country_code\":\"852\",\"password\":\"secret1\"}", null);
        return send(method, path, json, new org.json.JSONObject(login).getJSONObject("data").getString("access_token"));
    }

    /** Opens the seeded product (minimum 10, packages of 5, 120.00) as the producer page does. */
    protected static B2BServiceDetailActivity openProduct() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BServiceDetailActivity.class).putExtra("b2b_product_id", "1");
        B2BServiceDetailActivity page = Robolectric.buildActivity(B2BServiceDetailActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.shop_name);
        settleUntil(() -> name.getText().toString().equals("Bulk kibble 20kg"), 10000);
        return page;
    }

    /** Puts the minimum quantity (10) of the seeded product in the cart on the product page. */
    protected static void addProductToCart() {
        B2BServiceDetailActivity page = openProduct();
        press(page.findViewById(R.id.submit));
        TextView badge = page.findViewById(R.id.unread_msg_number);
        // the badge may already show the last test's cart (a static list): wait for the stored line too
        String me = MainApplication.getInstance().getCustomer_id();
        settleUntil(() -> badge.getVisibility() == android.view.View.VISIBLE
                && server.records("b2b_carts").stream().anyMatch(c -> me.equals(String.valueOf(c.get("customer_id")))), 10000);
    }

    /** The producer adds "Puppy chews" (minimum 3, its spec Lamb sold without packages) and the buyer puts 3 in the cart; its product id. */
    protected static String addUnpackagedProductToCart() throws Exception {
        String product = new org.json.JSONObject(producerDoes("POST", "api/rest/b2b/product", "{\"name\":\"Puppy chews\",\"category_name\":\"Pet food producers\","
                + "\"minimum_qty\":\"3\",\"attributes\":[{\"name\":\"Lamb\",\"price\":\"9\",\"package_qty\":\"0\"}],\"images\":[]}")).getString("b2b_product_id");
        Object lamb = ((Map<?, ?>) ((List<?>) server.record("b2b_products", product).get("attributes")).get(0)).get("b2b_product_attribute_id");
        buyerDoes("POST", "api/rest/b2b/cart", "{\"b2b_product_id\":\"" + product + "\",\"b2b_product_attribute_id\":\"" + lamb + "\",\"quantity\":\"3\"}");
        return product;
    }

    /** The cart screen once its lines came from both of its loads (onCreate and onResume each start one). */
    protected static B2BShoppingCarActivity openCart() {
        B2BShoppingCarActivity cart = Robolectric.buildActivity(B2BShoppingCarActivity.class).setup().get();
        settleUntil(() -> workersDone(B2BShoppingCarActivity.class) && rowWith(cart.findViewById(R.id.controller_list), "Bulk kibble 20kg") >= 0, 10000);
        return cart;
    }

    /** The position of the row that the list (its pull-to-refresh header and footer counted) binds with the text; -1 while none does. */
    public static int rowWith(ListView list, String text) {
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (row != null && shows(row, text)) return i;
        }
        return -1;
    }

    /** The text the view shows once scrolled to as a user would; fails when it has no size or stays off the screen. */
    public static String shownText(TextView view) {
        return shown(view).getText().toString();
    }

    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** Ticks the producer's lines and taps "place order" on the cart screen; returns the new order's id. */
    protected static String placeOrderFromCart(String customerId) {
        B2BShoppingCarActivity cart = openCart();
        ListView list = cart.findViewById(R.id.controller_list);
        while (shadowOf(cart).getNextStartedActivity() != null) {
            // screens started earlier in the test are not the confirmation
        }
        // a late reload of the cart can clear the ticks before the tap: then tick and tap again
        String before = lastOrderOf(customerId);
        for (int attempt = 0; attempt < 2 && java.util.Objects.equals(lastOrderOf(customerId), before); attempt++) {
            int at = rowWith(list, "Bulk kibble 20kg");
            press(shownRow(cart, list, at).findViewById(R.id.checkItemAll));
            settleUntil(() -> ((android.widget.CheckBox) shownRow(cart, list, at).findViewById(R.id.checkItemAll)).isChecked(), 10000);
            press(shownRow(cart, list, at).findViewById(R.id.xiandan_blue));
            settleUntil(() -> !java.util.Objects.equals(lastOrderOf(customerId), before) && shadowOf(cart).peekNextStartedActivity() != null, 10000);
        }
        String order = lastOrderOf(customerId);
        if (order == null || order.equals(before)) {
            throw new AssertionError("no order placed; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                    + "; logged in as " + MainApplication.getInstance().getCustomer_id() + " not " + customerId);
        }
        return order;
    }

    private static String lastOrderOf(String customerId) {
        List<Map<String, Object>> orders = server.records("b2b_orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (customerId.equals(String.valueOf(orders.get(i).get("customer_id")))) {
                return String.valueOf(orders.get(i).get("b2b_order_id"));
            }
        }
        return null;
    }

    /** The seeded producer (Delta Pet Foods) logs in on the login screen of this device. */
    protected static void loginProducer() {
        TestAccounts.login("merchant@app.example", "merchant");
        if (!"100".equals(MainApplication.getInstance().getCustomer_id())) throw new AssertionError("producer login failed");
    }

    /** The seeded producer's account (merchant@app.example) does a step on its own device: logs in and sends the request. */
    protected static String producerDoes(String method, String path, String json) throws Exception {
        String login = send("POST", "api/rest/login", "{\"email\":\"merchant@app.example\",\"password\":\"merchant\"}", null);
        String token = new org.json.JSONObject(login).getJSONObject("data").getString("access_token");
        return send(method, path, json, token);
    }

    private static String send(String method, String path, String json, String token) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("X-Oc-Access-Token", token);
        if (json != null) {
            c.setDoOutput(true);
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
