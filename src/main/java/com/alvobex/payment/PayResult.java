package com.alvobex.payment;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2: the map's keys are resultStatus, result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String resultInfo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            resultInfo = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
