/*
 * Pairs a request holding merchant, phone and signature with a response. The response returns a
 * verification id along with its code and message.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class SmsVerify
{

    public static class SmsVerifyRequest extends RiskRequest
    {
        public String merchantId;
        public String phone;
        public String sign;

        @Override
        public String getTradeType()
        {
            return "81010012";
        }
    }

    public static class SmsVerifyResponse extends Response
    {
        public String code;
        public String message;
        /**
         * This stays null unless the reply supplies it, and success does not guarantee it is set.
         */
        public String verifyId;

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
            // With the literal first, a missing code counts as an error without throwing.
            return !"0000".equals(getCode());
        }
    }
}
