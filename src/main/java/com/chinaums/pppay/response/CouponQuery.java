/*
 * Pairs a coupon request (card, phone, amount, coupon code, payer and order data) with a response.
 * The response returns a coupon number and a list of coupon items along with its code and message.
 * A code other than "0000" marks failure.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.model.CouponItem;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

import java.util.ArrayList;

public class CouponQuery
{
    public static class CouponQueryRequest extends RiskRequest
    {
        public String  cardNo;
        public String  phone;
        public String  amount;
        public String  couponCode;
        public String  remark;
        public String  merchantId;
        public String  terminalId;
        public String  orderId;
        public String  payerId;
        public String  timestamp;
        public String  channel;
        public String  currency;
        public String  sign;

        @Override
        public String getTradeType()
        {
            // This is the same trade code that the balance, card-list and most other requests in
            // this package use.
            return "81010014";
        }
    }

    public static class CouponQueryResponse extends Response
    {
        public String                      code;
        public String                      message;
        /**
         * This is a single number held apart from the coupons list. Nothing here links it to any
         * entry in that list.
         */
        public String                      couponNo;
        /**
         * Null until assigned, so an empty reply leaves no list at all.
         */
        public ArrayList<CouponItem> coupons;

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
            // This throws when code is null, unlike the null-tolerant check in CardQuery.
            return !code.equals("0000");
        }
    }


}
