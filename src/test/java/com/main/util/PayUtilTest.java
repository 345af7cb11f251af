package com.main.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ProgressDialog;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;
import com.main.activity.TestAccounts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A WeChat payment that the billing service does not confirm is reported as failed and leaves the payment unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayUtilTest extends AppTestBase {

    @Test
    public void weChatPaymentNotConfirmedByBillingFails() throws Exception {
        TestAccounts.loggedInUser(server);
        // A plain Activity is enough: PayUtil needs only a context for its dialog, toast and
        // requests.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        String payId = donationPayId(screen);

        List<Integer> heard = new ArrayList<>();
        PayUtil pay = PayUtil.getInstance();
        // Every result code is appended, so more than one callback would make the list check below
        // fail.
        pay.setListener(heard::add);
        // pay returns "0" straight away; the outcome arrives later through the listener, which is
        // why the test waits.
        assertEquals("0", pay.pay("wechat", payId, new ProgressDialog(screen), screen));
        settleUntil(() -> !heard.isEmpty(), 10000);

        // Exactly one callback, with code 0.
        assertEquals(List.of(0), heard);
        assertEquals(screen.getString(R.string.failed), ShadowToast.getTextOfLatestToast());
        assertEquals(false, server.record("pays", payId).get("paid"));
    }

    /** A donation of one item to organization 1 paid by WeChat, as SoonDonateActivity posts it; returns its payment id. */
    private static String donationPayId(Activity screen) throws Exception {
        String product = null;
        for (Map<String, Object> p : server.records("donation_products")) {
            if ("1".equals(String.valueOf(p.get("organization_id")))) {
                product = String.valueOf(p.get("donation_product_id"));
                break;
            }
        }
        JSONObject order = new JSONObject().put("payment_code", "wechat").put("months", 1).put("product",
                new JSONArray().put(new JSONObject().put("product_id", product).put("product_number", 1)));
        // The organization id is appended to the donation path, matching the organization_id
        // filter above.
        String reply = Httpconection.httpClient(screen, Global.soonDonate + "1", order);
        return new JSONObject(reply).getJSONObject("order").getString("pay_id");
    }
}
