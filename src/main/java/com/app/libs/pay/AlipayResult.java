/*
 * Copies the three known keys out of the payment result map into strings, which are then read
 * through getters.
 */
package com.app.libs.pay;

import java.util.Map;

/**
 * The result map that the Alipay SDK's payV2 returns: resultStatus ("9000" is paid), result and
 * memo.
 */
public class AlipayResult {
    private String resultStatus;
    private String resultInfo;
    private String resultMemo;

    public AlipayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing, so
        // "9000".equals(getResultStatus()) still works.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        resultInfo = rawResult.get("result");
        resultMemo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public String getResultMemo() {
        return resultMemo;
    }
}
