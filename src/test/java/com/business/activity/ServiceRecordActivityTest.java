/*
 * Checks, in Robolectric, that a signed-in merchant's sales record shows a voucher once it has
 * been redeemed. Both tests call redeemedVoucherToken first. It signs in, buys a paid voucher,
 * redeems it and reads the voucher's token from the server's stored record. Only then is
 * ServiceRecordActivity built, so its first load can already find the voucher. The screen fills in
 * the background, so each step lays the screen out again on every check and waits for the expected
 * text rather than asserting at once.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.business.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sales record lists a voucher the shop redeemed, under its service, with its token. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRecordActivityTest extends BusinessTestBase {

    @Test
    public void listsRedeemedVoucher() throws Exception {
        String token = redeemedVoucherToken();
        ServiceRecordActivity record = Robolectric.buildActivity(ServiceRecordActivity.class).setup().get();
        // Layout is redone on every check so that rows loaded since the last pass exist as views;
        // otherwise the token could be loaded but not yet found among the texts.
        settleUntil(() -> {
            layOut(record);
            return texts(record).contains(token);
        }, 10000);
        String shown = texts(record);
        assertTrue(shown, shown.contains(token) && shown.contains("Dog bath and trim"));
    }

    @Test
    public void pickingAServiceListsItsRedeemedVouchers() throws Exception {
        String token = redeemedVoucherToken();
        ServiceRecordActivity record = Robolectric.buildActivity(ServiceRecordActivity.class).setup().get();
        settleUntil(() -> {
            layOut(record);
            return LocalSteps.rowWith(record.findViewById(R.id.list), "Dog bath and trim") != null;
        }, 10000);
        // the service's name (it has spaces) is the filter of the next request
        press(LocalSteps.rowWith(record.findViewById(R.id.list), "Dog bath and trim"));
        // The voucher row labels its token with the volume_token string, then a colon and a space,
        // then the token, so the row is looked up by that exact text.
        String code = record.getString(R.string.volume_token) + ": " + token;
        settleUntil(() -> {
            layOut(record);
            // Also waits for the activity's background workers to finish, so the checks below see
            // the filtered voucher list and not one still being fetched.
            return workersDone(ServiceRecordActivity.class) && LocalSteps.rowWith(record.findViewById(R.id.listView), code) != null;
        }, 10000);
        assertEquals("Dog bath and trim", ((TextView) record.findViewById(R.id.product_name)).getText().toString());
        assertNotNull(texts(record), LocalSteps.rowWith(record.findViewById(R.id.listView), code));
    }

    /** The merchant signed in and a bought voucher redeemed at the shop; returns its token. */
    private String redeemedVoucherToken() throws Exception {
        loginMerchant();
        String volumeId = LocalSteps.volumeIdOf(server, buyPaidVoucher("1", 2));
        JsonObject.getOK(Robolectric.buildActivity(Activity.class).setup().get(), volumeId); // redeemed at the shop
        return String.valueOf(server.record("volumes", volumeId).get("token"));
    }
}
