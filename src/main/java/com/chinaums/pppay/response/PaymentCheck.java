/*
 * Pairs a minimal request (merchant and order only) with a response that returns a check number
 * and a payment detail object. A code of "0000" means success.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.model.PaymentDetail;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class PaymentCheck
{
    public static class PaymentCheckRequest extends RiskRequest
    {
        public String merchantId;
        public String orderId;

        @Override
        public String getTradeType()
        {
            return "81010014";
        }
    }

    public static class PaymentCheckResponse extends Response
    {
        public String code;
        public String message;
        public String checkNo;
        /**
         * This is null until assigned, so it can be absent even when hasError is false.
         */
        public PaymentDetail paymentDetail;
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
            // This throws NullPointerException if the reply has no code.
            return !code.equals("0000");
        }

    }

}
