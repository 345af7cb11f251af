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

    protected static final String BUYER = "buyer@app.example";

    protected static void loginBuyer() throws Exception {
        // the account exists on the server (a second call only answers "already registered")
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/rest/register").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"email\":\"" + BUYER + "\",\"password\":\"buyer1\",\"nickname\":\"Buyer Bo\"}").getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
        Activity login = Robolectric.buildActivity(MySetting.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(BUYER);
        ((EditText) login.findViewById(R.id.et_password)).setText("buyer1");
        login.findViewById(R.id.bt_login).performClick();
        long end = System.currentTimeMillis() + 3000;
        while (!MainApplication.getInstance().getIflogin() && System.currentTimeMillis() < end) {
            settle(100);
        }
        if (!MainApplication.getInstance().getIflogin()) {
            throw new AssertionError("login failed: " + texts(login));
        }
    }
}
