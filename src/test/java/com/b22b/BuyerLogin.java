/*
 * Gives tests a logged-in buyer and a placed donation order by driving real screens against the
 * shared test server. loginBuyer first makes sure the account exists with a raw HTTP registration
 * call. It then fills and submits the login screen and waits on the application's login flag.
 * donateOneItem builds the donate screen from an intent, adds an item, chooses the first way to
 * pay in the popup and confirms. It then reads the newest record in the server's donation_orders
 * list and returns its id.
 */
package com.b22b;

import android.app.Activity;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.MySetting;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Shared by the B2B, donation and adoption tests: a buyer account (not the seeded merchant) logs in through the login screen. */
public abstract class BuyerLogin extends AppTestBase {

    /**
     * Used both in the registration body and on the login form, so the two steps always name the
     * same account.
     */
    protected static final String BUYER = "buyer@app.example";

    protected static void loginBuyer() throws Exception {
        // the account exists on the server (a second call only answers "already registered")
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/rest/register").openConnection();
        c.setRequestMethod("POST");
        // getOutputStream refuses to open a request body unless doOutput is set first, so this
        // must precede the write below.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            // The JSON is built by concatenation, so the address, password and nickname must not
            // contain quotes or backslashes.
            out.write(("{\"email\":\"" + BUYER + "\",\"password\":\"buyer1\",\"nickname\":\"Buyer Bo\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request and waits for the reply. An error status of 400
        // or above makes getInputStream throw, so a failed registration stops the login here.
        c.getInputStream().close();
        // setup() runs the lifecycle through resume, so the login fields exist before they are
        // filled.
        Activity login = Robolectric.buildActivity(MySetting.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(BUYER);
        ((EditText) login.findViewById(R.id.et_password)).setText("buyer1");
        press(login.findViewById(R.id.bt_login));
        settleUntil(() -> MainApplication.getInstance().getIflogin(), 10000);
        // Checked again after the wait, so a login that never completes fails here with the login
        // screen's texts in the message.
        if (!MainApplication.getInstance().getIflogin()) {
            throw new AssertionError("login failed: " + texts(login));
        }
    }

    /** Donates one item of the first goods of organization 1 through the donate screen (paid by Alipay); returns the new order's id. */
    protected static String donateOneItem() {
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.brivoRa.activity.SoonDonateActivity.class).putExtra("organization_id", "1");
        Activity donate = Robolectric.buildActivity(com.brivoRa.activity.SoonDonateActivity.class, intent).setup().get();
        // The add button may be missing until the goods have loaded, and pressing a null view
        // would fail, so the wait checks for it first.
        settleUntil(() -> donate.findViewById(R.id.bt_add_yes) != null, 10000);
        press(donate.findViewById(R.id.bt_add_yes));
        press(donate.findViewById(R.id.btn_soon_pay));
        // The pay button opens a popup whose list is filled later, so the wait polls the latest
        // popup's list until it has a row. Row 0 is then pressed as the chosen way to pay.
        settleUntil(() -> ((android.widget.ListView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.lv_list)).getChildCount() > 0, 10000);
        android.view.View pay = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        press(((android.widget.ListView) pay.findViewById(R.id.lv_list)).getChildAt(0));
        settle(300);
        // Both counts are taken just before the final press, so the wait sees only this press's
        // order and toast, even when earlier tests left orders and toasts behind.
        int ordersBefore = server.records("donation_orders").size();
        int toastsBefore = org.robolectric.shadows.ShadowToast.shownToastCount();
        press(pay.findViewById(R.id.btn_sure_pay));
        // the order is placed, then the payment app answers (a toast ends the payment)
        settleUntil(() -> server.records("donation_orders").size() > ordersBefore
                && org.robolectric.shadows.ShadowToast.shownToastCount() > toastsBefore, 10000);
        java.util.List<java.util.Map<String, Object>> orders = server.records("donation_orders");
        // The newest record is taken as this order, which holds only if nothing else adds an order
        // in between. String.valueOf turns a missing id into the text "null".
        return String.valueOf(orders.get(orders.size() - 1).get("donation_order_id"));
    }
}
