/*
 * Pairs a request that carries a user, password, merchant, terminal and order with a response. The
 * response returns trace, card, phone, pay type, channel and account details. Success is decided
 * by code "0000".
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class PasswordSet
{

    public static class PasswordSetRequest extends RiskRequest
    {
        public String merchantId;
        public String userId;
        public String password;
        public String timestamp;
        public String sign;
        public String terminalId;
        public String orderId;

        @Override
        public String getTradeType()
        {
            return "81010014";
        }
    }

    public static class PasswordSetResponse extends Response
    {
        public String traceNo;
        public String cardNo;
        public String phone;
        /**
         * This starts as "" so an omitted pay type reads as empty rather than null.
         */
        public String payType = "";
        public String code;
        public String message;
        public String timestamp;
        public String channel;
        public String sign;
        /**
         * This stays null unless the reply supplies it, and callers must guard before reading its
         * members.
         */
        public AccountInfo accountInfo;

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
            // This throws when code is null.
            return !code.equals("0000");
        }
    }


}
