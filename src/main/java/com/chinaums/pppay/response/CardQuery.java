/*
 * Defines a card query request with many optional fields, some of which start as empty strings.
 * The matching response reports its result through getCode and getMessage. Each prefers the
 * primary field and falls back to defaultCode or defaultMessage when PayUtils.isEmpty reports the
 * primary one empty. hasError builds on getCode, so the fallback also decides success.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;
import com.chinaums.pppay.util.PayUtils;

public class CardQuery
{
    public static class CardQueryRequest extends RiskRequest
    {
        public String merchantId;
        public String terminalId;
        public String orderId;
        public String traceNo;
        public String cardNo;
        /**
         * Unlike merchantId or amount, these optional fields start as "" rather than null, so they
         * hold an empty value even when the caller never sets them.
         */
        public String cardType = "";
        public String cardStatus = "";
        public String cardId = "";
        public String bindChannel = "";
        public String remark;
        public String extraInfo = "";
        public String amount;
        public String bankCode;
        public String phone;
        public String currency;
        public String channel;
        public String userId;
        public String tokenId;
        public String timestamp;
        public String sign;

        @Override
        public String getTradeType()
        {
            // This trade code is returned by no other request in this package.
            return "81010013";
        }
    }

    public static class CardQueryResponse extends Response
    {
        public String cardNo;
        public String cardType;
        public String cardStatus;
        public String cardId;
        public String bindTime;
        public String expireDate;
        public String bankName;
        public String phone;
        public String defaultCode;
        public String defaultMessage;
        public String code;
        public String message;
        public String timestamp;
        public String channel;
        public String sign;

        @Override
        public String getCode()
        {
            // For example, if isEmpty reports code empty and defaultCode is "0000", the response
            // still counts as success through hasError.
            if (!PayUtils.isEmpty(code))
                return code;
            return defaultCode;
        }

        @Override
        public String getMessage()
        {
            // This uses the same fallback order as getCode: message first, then defaultMessage,
            // which may itself be null.
            if (!PayUtils.isEmpty(message))
                return message;
            return defaultMessage;
        }

        @Override
        public boolean hasError()
        {
            // The literal comes first, so a null from getCode (both code fields missing) yields
            // true instead of throwing.
            return !"0000".equals(getCode());
        }
    }


}
