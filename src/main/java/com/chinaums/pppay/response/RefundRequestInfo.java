/*
 * Builds a refund request with merchant, terminal, order, trace, refund id, amount, remark,
 * channel, timestamp and signature. The response reports only a code and a message, and "0000"
 * means success.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class RefundRequestInfo
{
    public static class RefundRequest extends RiskRequest
    {
        public String merchantId;
        public String terminalId;
        public String orderId;
        public String traceNo;
        public String refundId;
        /**
         * The amount is a string, so the caller chooses its format, and nothing here checks it
         * against the original order.
         */
        public String amount;
        public String remark;
        public String channel;
        public String timestamp;
        public String sign;

        @Override
        public String getTradeType()
        {
            // This is the same trade code as the refund query above.
            return "81040011";
        }

    }

    public static class RefundResponse extends Response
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
            // This throws NullPointerException on a null code.
            return !code.equals("0000");
        }
    }
}
