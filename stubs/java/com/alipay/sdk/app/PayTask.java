// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app; not served here). No payment can be
// made through it: every order answers unpaid (resultStatus "6001", cancelled). Only a test may
// make it answer another status, through setResultStatusForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String UNPAID = "6001";

    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next orders answer; null restores unpaid. */
    public static void setResultStatusForTest(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * Pays orderInfo: answers a map with resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = testResultStatus != null ? testResultStatus : UNPAID;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", UNPAID.equals(status) ? "Alipay is not available" : "");
        return result;
    }
}
