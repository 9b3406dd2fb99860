/*
 * Builds an order query request whose queryType starts as "01", along with merchant, order, trace,
 * amount, card, phone and channel. The response returns the order id and status and any coupon
 * items, with "0000" as the success code.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.model.CouponItem;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

import java.util.ArrayList;

public class OrderQuery
{
    public static class OrderQueryRequest extends RiskRequest
    {
        public String merchantId;
        public String terminalId;
        public String orderId;
        public String traceNo;
        /**
         * This default stays unless the caller replaces it before sending, and as a string it
         * keeps its leading zero.
         */
        public String queryType = "01";
        public String amount;
        public String cardNo;
        public String phone;
        public String channel;
        public String timestamp;
        public String remark;
        public String sign;

        @Override
        public String getTradeType()
        {
            return "81010014";
        }
    }

    public static class OrderQueryResponse extends Response
    {
        /**
         * This stays null until assigned, so a reply without coupons leaves nothing to iterate.
         */
        public ArrayList<CouponItem> couponItems;
        public String orderId;
        public String orderStatus;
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
            // This dereferences code, so a reply missing it throws instead of reporting failure.
            return !code.equals("0000");
        }
    }
}
