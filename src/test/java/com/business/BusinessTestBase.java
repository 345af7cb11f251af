package com.business;

import android.app.Activity;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.MySetting;

import org.robolectric.Robolectric;

/** Shared by the local-shop and purchase-agent tests: logs the seeded merchant in through the login screen. */
public abstract class BusinessTestBase extends AppTestBase {

    protected static void loginMerchant() {
        Activity login = Robolectric.buildActivity(MySetting.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("merchant@app.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("merchant");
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
