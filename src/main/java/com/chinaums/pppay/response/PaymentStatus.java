/*
 * Pairs a status request keyed by merchant and order with a response. The response echoes those
 * keys and adds pay status, pay amount, channel, signature and a payment detail object. Success
 * means code "0000".
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.model.PaymentDetail;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class PaymentStatus
{

    public static class PaymentStatusRequest extends RiskRequest
    {
        public String merchantId;
        public String orderId;

        @Override
        public String getTradeType()
        {
            return "81010012";
        }
    }

    public static class PaymentStatusResponse extends Response
    {
        public String merchantId;
        public String orderId;
        /**
         * Status and amount are strings, so a caller comparing or summing them parses them first.
         */
        public String payStatus;
        public String payAmount;
        public String timestamp;
        public String sign;
        public String channel;
        public String code;
        public String message;
        /**
         * This stays null until the reply fills it.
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
            // This throws on a null code instead of returning true.
            return !code.equals("0000");
        }
    }
}
