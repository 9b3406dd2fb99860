/*
 * Pairs a refund query request with a response that carries code and message. The request has
 * merchant, terminal, order, refund id, a preset channel id, timestamp and signature. Only code
 * "0000" counts as success.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class RefundQuery
{
    public static class RefundQueryRequest extends RiskRequest
    {

        public String merchantId;
        public String terminalId;
        public String orderId;
        public String refundId;
        /**
         * The channel id is preset at construction and kept unless the caller assigns another.
         */
        public String channelId="71000648";
        public String timestamp;
        public String sign;

        @Override
        public String getTradeType()
        {
            // This trade code is shared with the refund request, card bind, payment sign and
            // wallet query.
            return "81040011";
        }

    }

    public static class RefundQueryResponse extends Response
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
            // This dereferences code, so a reply without it throws.
            return !code.equals("0000");
        }
    }
}
