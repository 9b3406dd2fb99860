/*
 * Sends a coupon-page request with paging, status, date range and type filters, all as strings.
 * The response sorts coupons into four lists (disabled, enabled, used, expired). Each list has a
 * string count beside it, and there are overall page and record totals. The response treats a code
 * of "0000" as success. Its toString lists the paging figures and all four groups but leaves out
 * code and message.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.model.CouponRecord;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

import java.util.ArrayList;

public class CouponPage
{
    public static class CouponPageRequest extends RiskRequest
    {
        public String merchantId;
        public String terminalId;
        public String orderId;
        /**
         * Paging values are plain strings, so the caller formats them itself, for example pageSize
         * "20" and pageNo "1". Nothing here checks that they are numeric.
         */
        public String pageSize;
        public String pageNo;
        public String status;
        public String startDate;
        public String endDate;
        public String couponType;
        public String timestamp;
        public String sign;

        @Override
        public String getTradeType()
        {
            return "81010014";
        }
    }

    public static class CouponPageResponse extends Response
    {
        /**
         * The record counts are strings kept beside the lists below. Nothing here checks that,
         * say, enableRecords "3" matches the size of enableCoupons.
         */
        public String pageSize;
        public String currentPage;
        public String retRecords;
        public String totalRecords;
        public String disableRecords;
        /**
         * Each coupon list stays null until something assigns it, and toString then prints it as
         * "null".
         */
        public ArrayList<CouponRecord> disableCoupons;
        public String enableRecords;
        public ArrayList<CouponRecord> enableCoupons;
        public String usedRecords;
        public ArrayList<CouponRecord> usedCoupons;
        public String expiredRecords;
        public ArrayList<CouponRecord> expiredCoupons;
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
            // Unlike toString, this reads code directly and throws if it is null.
            return !code.equals("0000");
        }

        @Override
        public String toString()
        {
            // String concatenation prints null fields as "null", and each list through
            // ArrayList.toString, which prints every CouponRecord with its own toString.
            return "pageSize=" + pageSize
                    + ", currentPage=" + currentPage
                    + ", retRecords=" + retRecords
                    + ", totalRecords=" + totalRecords
                    + ", disableRecords=" + disableRecords
                    + ", disableCoupons=" + disableCoupons
                    + ", enableRecords=" + enableRecords
                    + ", enableCoupons=" + enableCoupons
                    + ", usedRecords=" + usedRecords
                    + ", usedCoupons=" + usedCoupons
                    + ", expiredRecords=" + expiredRecords
                    + ", expiredCoupons=" + expiredCoupons;
        }
    }
}
