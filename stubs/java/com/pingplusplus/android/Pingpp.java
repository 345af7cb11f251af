// Stand-in for the Ping++ payment SDK's Pingpp: no registry serves Ping++. It is a billing service.
// As in the SDK, createPayment opens PaymentActivity for a result (request code
// REQUEST_CODE_PAYMENT), which answers with the extras "pay_result", "error_msg" and "extra_msg".
// The answer is unpaid ("fail", "channel_returns_fail") unless a test's own call to setTestResult
// has set another one (for instance "success").
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 241;
    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private static String testPayResult;
    private static String testErrorMsg;
    private static String testExtraMsg;

    /** A test's own answer for every later payment; a null payResult restores the unpaid answer. */
    public static synchronized void setTestResult(String payResult, String errorMsg, String extraMsg) {
        testPayResult = payResult;
        testErrorMsg = errorMsg;
        testExtraMsg = extraMsg;
    }

    static synchronized Intent answer() {
        Intent data = new Intent();
        if (testPayResult != null) {
            data.putExtra("pay_result", testPayResult);
            data.putExtra("error_msg", testErrorMsg == null ? "" : testErrorMsg);
            data.putExtra("extra_msg", testExtraMsg == null ? "" : testExtraMsg);
        } else {
            data.putExtra("pay_result", "fail");
            data.putExtra("error_msg", "channel_returns_fail");
            data.putExtra("extra_msg", "no Ping++ payment service is available");
        }
        return data;
    }

    /** Starts paying the charge (the JSON the server gave); the result comes to onActivityResult. */
    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        // PaymentActivity here never reads the charge, so any charge, even a malformed one, gets
        // the same answer; the Ping++ SDK parses the charge and pays through its channel.
        intent.putExtra(EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
