package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android is not served to this
 * build). There is no Alipay here, so a payment always ends unpaid, as if the user cancelled
 * ("6001"); only a test's own call to setNextResultStatus may give another answer.
 */
public class PayTask {
    private static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** Blocks like the real one; answers {resultStatus, result, memo}. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = nextResultStatus == null ? "6001" : nextResultStatus;
        nextResultStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        return result;
    }

    /** For tests only: the resultStatus that the next payV2 answers ("9000" paid). */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }
}
