/*
 * Pairs a request holding merchant, terminal, order, timestamp, channel and signature with a
 * response holding only code and message. Success is code "0000".
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class SignQuery
{
    public static class SignQueryRequest extends RiskRequest
    {
        public String merchantId;
        public String terminalId;
        public String orderId;
        public String timestamp;
        public String channel;
        public String sign;

        @Override
        public String getTradeType()
        {
            // This trade code is the one most requests in this package return.
            return "81010014";
        }
    }

    public static class SignQueryResponse extends Response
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
            // This throws when the reply has no code.
            return !code.equals("0000");
        }
    }
}
