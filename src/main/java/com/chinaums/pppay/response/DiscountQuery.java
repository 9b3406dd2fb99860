/*
 * Builds a discount query request, with preset discount and point types plus amount, card and
 * channel. The response reports discount, point and pay amounts, display text and discount mode.
 * Its toString shows only those figures, and success means code "0000".
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class DiscountQuery
{
    public static class DiscountQueryRequest extends RiskRequest
    {
        public String        merchantId;
        public String        terminalId;
        public String        orderId;
        /**
         * These preset types are set at construction and can be overwritten by the caller before
         * sending.
         */
        public String        discountType = "8";
        public String        pointType    = "9";
        public String        amount;
        public String        cardNo;
        public String        channel;
        public String        remark;
        public String        sign;

        @Override
        public String getTradeType()
        {
            // This trade code is used only by this request in the package.
            return "81030011";
        }
    }

    public static class DiscountQueryResponse extends Response
    {
        public String        code;
        public String        message;
        /**
         * All amounts are strings, so any arithmetic between discountAmt, pointAmt and payAmt must
         * parse them first. No relation between them is enforced here.
         */
        public String        discountAmt;
        public String        pointCost;
        public String        pointAmt;
        public String        payAmt;
        public String        display;
        public String        discountMode;
        public String        extraInfo;
        @Override
        public String toString() {
            // Leaves out code, message and extraInfo, so a logged failure shows only the amount
            // fields.
            return "discountAmt=" + discountAmt
                    + ", pointCost=" + pointCost
                    + ", pointAmt=" + pointAmt
                    + ", payAmt=" + payAmt
                    + ", display=" + display
                    + ", discountMode=" + discountMode;
        }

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
            // This throws if code was never set.
            return !code.equals("0000");
        }
    }
}
