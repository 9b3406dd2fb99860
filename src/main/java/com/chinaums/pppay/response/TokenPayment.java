/*
 * Builds a token payment request that splits the charge into total, pay, point and discount
 * amounts. It also carries card, phone, coupon, media and token data, and a preset bank code. The
 * response echoes order, merchant, terminal and amounts, and adds order status, per-media coupon
 * items, a media detail and token info. hasError checks code against "0000", while toString shows
 * only the media detail list.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.model.CouponItem;
import com.chinaums.pppay.model.MediaDetail;
import com.chinaums.pppay.model.TokenInfo;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

import java.util.ArrayList;

public class TokenPayment
{
    public static class TokenPaymentRequest extends RiskRequest
    {
        public String orderId;
        public String traceNo;
        public String merchantId;
        public String terminalId;
        public String amount;
        /**
         * These amount parts are separate strings. Nothing here checks that payAmount, pointAmount
         * and discountAmount add up to amount.
         */
        public String payAmount;
        public String pointAmount;
        public String discountAmount;
        public String cardNo;
        public String phone;
        /**
         * Both coupon fields start as "", so a payment without a coupon still carries them as
         * empty values.
         */
        public String couponCode = "";
        public String couponInfo = "";
        public String mediaInfo;
        public String tokenId;
        public String userId;
        public String channel;
        public String payType;
        public String currency;
        public String timestamp;
        public String remark;
        public String sign;
        /**
         * This preset bank code is different from the one the card list request presets, and it
         * stays unless the caller overwrites it.
         */
        public String bankCode = "79901184";

        @Override
        public String getTradeType()
        {
            // No other request in this package returns this trade code.
            return "40010031";
        }
    }

    public static class TokenPaymentResponse extends Response
    {
        /**
         * This starts as "0" and keeps that value unless the reply assigns another.
         */
        public String payType= "0";
        public String code;
        public String message;
        public String orderId;
        public String merchantId;
        public String terminalId;
        public String payAmount;
        public String pointAmount;
        public String discountAmount;
        public String orderStatus;
        public String channel;
        public String timestamp;
        public String sign;
        /**
         * This is typed as a list of coupon items despite its name, and it stays null until
         * assigned.
         */
        public ArrayList<CouponItem> paymentMediaDetail;
        public MediaDetail mediaDetail;
        public TokenInfo tokenInfo;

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
            // This throws if code is null.
            return !code.equals("0000");
        }

        @Override
        public String toString()
        {
            // This prints only paymentMediaDetail, so code, status and amounts never appear in
            // logs that use toString.
            return "Response_Token [paymentMediaDetail=" + paymentMediaDetail + "]";
        }
    }
}
