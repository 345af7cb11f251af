// Stand-in for the Ping++ payment SDK's PaymentActivity (the screen that pays a charge and returns
// the result): no registry serves Ping++. It shows nothing and finishes at once with RESULT_OK and
// the answer from Pingpp (unpaid unless a test has set another one).
package com.pingplusplus.android;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, Pingpp.answer());
        finish();
    }
}
