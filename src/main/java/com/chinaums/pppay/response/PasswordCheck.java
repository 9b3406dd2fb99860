/*
 * Sends a password check request with merchant, terminal, order, password type and password. The
 * response echoes merchant, order, user, trace, phone, card, bank, amount, remark, timestamp and
 * channel, and its result is judged on getCode against "0000".
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class PasswordCheck
{
    public static class PasswordCheckRequest extends RiskRequest
    {
        public String merchantId;
        public String terminalId;
        public String orderId;
        public String passwordType;
        public String password;
        public String sign;

        @Override
        public String getTradeType()
        {
            // The payment status and SMS requests in this package return this same trade code.
            return "81010012";
        }
    }

    public static class PasswordCheckResponse extends Response
    {
        public String code;
        public String message;
        /**
         * These echoed fields are plain data that are never compared with the request here, so any
         * match with what was sent must be checked by the caller.
         */
        public String merchantId;
        public String orderId;
        public String userId;
        public String traceNo;
        public String phone;
        public String cardNo;
        public String bankCode;
        public String amount;
        public String remark;
        public String timestamp;
        public String channel;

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
            // With the literal first, a null code yields true instead of throwing, unlike most
            // responses in this package.
            return !"0000".equals(getCode());
        }
    }
}
