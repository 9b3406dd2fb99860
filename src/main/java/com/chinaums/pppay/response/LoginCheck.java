/*
 * Pairs a check request with fixed login type and mode and caller-set user, phone, merchant,
 * terminal, channel, trace and signature. The response holds only a code and a message, and "0000"
 * means success.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class LoginCheck
{
    public static class LoginCheckRequest extends RiskRequest
    {
        /**
         * Both fields are final with initializers, so every instance carries "0" and "1" and no
         * caller can change them.
         */
        public final String loginType = "0";
        public final String loginMode = "1";
        public String userId;
        public String phone;
        public String merchantId;
        public String terminalId;
        public String channel;
        public String timestamp;
        public String sign;
        public String traceNo;

        @Override
        public String getTradeType()
        {
            // This is the same trade code that most other requests here return.
            return "81010014";
        }
    }

    public static class LoginCheckResponse extends Response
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
            // This throws NullPointerException when code is missing.
            return !code.equals("0000");
        }
    }
}
