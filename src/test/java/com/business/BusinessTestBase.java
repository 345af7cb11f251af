/*
 * Gives the local-shop and purchase-agent tests their ways in. registerBuyer and loginMerchant
 * fill the login screen and wait until MainApplication reports a login. buyPaidVoucher adds a cart
 * line and places the order through JsonObject as the app does, then has the test server mark it
 * paid. addAgentCartLine posts a purchase-agent cart line straight to the server. The before and
 * after hooks switch Robolectric's spinner selection to device behaviour for each test and back.
 */
package com.business;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.business.entity.ShoppingCart;
import com.business.json.JsonObject;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;
import com.main.activity.TestAccounts;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Shared by the local-shop and purchase-agent tests: logs the seeded merchant in (or registers a
 * buyer) through the login screen, and buys a voucher as the cart and OrderOkActivity do.
 */
public abstract class BusinessTestBase extends AppTestBase {
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

    /** Spinners select as on a device (Robolectric's default calls the listener at once, even for position -1). */
    @Before
    public void realSpinners() {
        // Set before each test, so spinners used during the test follow the device-like selection.
        System.setProperty(REAL_SPINNER, "true");
    }

    @After
    public void defaultSpinners() {
        // Cleared after each test so the property does not carry over into tests of other classes
        // run in the same JVM.
        System.clearProperty(REAL_SPINNER);
    }

    /** Registers a new buyer with a mobile number and its SMS code through the login screen's register tab. */
    protected static void registerBuyer() {
        // A fresh eight-digit number per run: "5" plus the microsecond clock modulo 10^7,
        // zero-padded, so a clock value of 123 gives 50000123.
        String phone = String.format("5%07d", System.nanoTime() / 1000 % 10000000);
        Activity form = TestAccounts.loginScreen();
        press(form.findViewById(R.id.tv_tab_register));
        ((EditText) form.findViewById(R.id.et_account)).setText(phone);
        press(form.findViewById(R.id.tv_send_code));
        // The code is read back from the test server once the send press has reached it, then
        // typed in as a user would.
        settleUntil(() -> server.verificationCode(phone) != null, 10000);
        ((EditText) form.findViewById(R.id.et_code)).setText(server.verificationCode(phone));
        ((EditText) form.findViewById(R.id.et_password)).setText("buyer1");
        ((EditText) form.findViewById(R.id.et_confirm)).setText("buyer1");
        ((EditText) form.findViewById(R.id.et_nickname)).setText("Buyer Bo");
        press(form.findViewById(R.id.bt_login));
        awaitLogin(form);
    }

    private static void awaitLogin(Activity form) {
        settleUntil(() -> MainApplication.getInstance().getIflogin(), 10000);
        // The login flag is checked again after the wait, and the failure message carries every
        // text on the login screen, so a failed login reports what the screen displayed.
        if (!MainApplication.getInstance().getIflogin()) {
            throw new AssertionError("login failed: " + texts(form));
        }
    }

    protected static void loginMerchant() {
        Activity login = TestAccounts.loginScreen();
        ((EditText) login.findViewById(R.id.et_account)).setText("merchant@app.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("merchant");
        press(login.findViewById(R.id.bt_login));
        awaitLogin(login);
    }

    /** Orders one voucher of the service (cart add, then order as OrderOkActivity posts it); billing marks it paid. Returns the order id. */
    protected static String buyPaidVoucher(String productId, int attributeId) throws Exception {
        return buyPaidVoucher(productId, attributeId, 1);
    }

    protected static String buyPaidVoucher(String productId, int attributeId, int quantity) throws Exception {
        // A bare Activity built by Robolectric serves as the Context for both JsonObject calls.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        List<ShoppingCart> cart = JsonObject.addShopCart(context, new JSONObject().put("shop_product_id", productId)
                .put("shop_product_attribute_id", attributeId).put("quantity", quantity));
        JSONArray ids = new JSONArray();
        // Only cart lines of this product are ordered, so other lines already in the buyer's cart
        // stay out of the order.
        for (ShoppingCart line : cart) {
            if (line.getShop_product_id().equals(productId)) {
                ids.put(line.getShop_cart_id());
            }
        }
        String payUrl = JsonObject.addOrder(context, new JSONObject().put("payment_code", "alipay").put("shop_cart_ids", ids)
                .put("comment", "by tb"));
        // The order id is the last path segment of the returned pay address: ".../pay/42" gives
        // "42".
        String orderId = payUrl.substring(payUrl.lastIndexOf('/') + 1);
        server.markShopOrderPaid(orderId);
        return orderId;
    }

    /**
     * Puts 2 of the seeded agent's product in the logged-in buyer's purchase-agent cart, straight to
     * the server (the product page's own add sends no product id, see the report).
     */
    protected static void addAgentCartLine() throws Exception {
        JSONObject line = new JSONObject().put("purchasing_agent_product_id", "1")
                .put("purchasing_agent_product_attribute_id", "1").put("quantity", 2);
        String added = Httpconection.httpClient(Robolectric.buildActivity(Activity.class).setup().get(), Global.purchasing_shopcart, line);
        // A reply whose success flag is false fails the test with the server's whole reply as the
        // message.
        if (!new JSONObject(added).getBoolean("success")) {
            throw new AssertionError(added);
        }
    }
}
