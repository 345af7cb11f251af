// Stand-in for the Alipay SDK's PayTask: no registry serves the Alipay SDK. It is a billing
// service: payV2 answers unpaid (resultStatus "6001", cancelled) unless a test's own call to
// setTestResult has set another answer (for instance "9000" for paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String testStatus;
    private static String testResult;
    private static String testMemo;

    /** A test's own answer for every later payV2 call; a null status restores the unpaid answer. */
    public static synchronized void setTestResult(String resultStatus, String result, String memo) {
        testStatus = resultStatus;
        testResult = result;
        testMemo = memo;
    }

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the order described by orderInfo; blocks in the SDK, so callers run it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Answers at once, ignores isShowPayLoading and never opens a payment screen; the Alipay
        // SDK opens its payment UI and blocks until the user finishes.
        Map<String, String> answer = new HashMap<String, String>();
        synchronized (PayTask.class) {
            if (testStatus != null) {
                answer.put("resultStatus", testStatus);
                answer.put("result", testResult == null ? "" : testResult);
                answer.put("memo", testMemo == null ? "" : testMemo);
                return answer;
            }
        }
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        answer.put("memo", "Payment not made: no Alipay service is available");
        return answer;
    }
}
