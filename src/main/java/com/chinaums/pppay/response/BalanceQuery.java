/*
 * Builds a balance-type request and reads its reply. The caller fills the public request fields,
 * and getTradeType supplies the fixed trade code. The response exposes code and message directly
 * and counts any code other than "0000" as an error.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class BalanceQuery
{
    public static class BalanceQueryRequest extends RiskRequest
    {
        public String merchantId;
        public String terminalId;
        public String orderId;
        public String amount;
        public String timestamp;
        public String sign;

        @Override
        public String getTradeType()
        {
            return "81010014";
        }
    }

    public static class BalanceQueryResponse extends Response
    {
        public String code;
        public String message;

        @Override
        public String getCode()
        {
            return code;
        }

        @Override
        public String getMessage()
        {
            return message;
        }

        @Override
        public boolean hasError()
        {
            // This calls equals on the code field, so only an exact "0000" is success, and "00" or
            // "0000 " is an error. If code was never assigned, the call throws
            // NullPointerException instead of returning true.
            return !code.equals("0000");
        }
    }
}
