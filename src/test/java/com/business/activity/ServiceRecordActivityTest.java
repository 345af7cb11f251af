package com.business.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.business.BusinessTestBase;
import com.business.LocalSteps;
import com.business.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 39: the sales record lists a voucher the shop redeemed, under its service, with its token. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRecordActivityTest extends BusinessTestBase {

    @Test
    public void listsRedeemedVoucher() throws Exception {
        loginMerchant();
        String volumeId = LocalSteps.volumeIdOf(server, buyPaidVoucher("1", 2));
        JsonObject.getOK(Robolectric.buildActivity(Activity.class).setup().get(), volumeId); // redeemed at the shop
        String token = String.valueOf(server.record("volumes", volumeId).get("token"));
        ServiceRecordActivity record = Robolectric.buildActivity(ServiceRecordActivity.class).setup().get();
        settleUntil(() -> {
            layOut(record);
            return texts(record).contains(token);
        }, 10000);
        String shown = texts(record);
        assertTrue(shown, shown.contains(token) && shown.contains("Dog bath and trim"));
    }
}
