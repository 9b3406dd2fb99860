/*
 * Pairs a request naming a card id, phone, merchant and terminal with a response. Besides the
 * result code, the response can carry the card id, bank name, an account object and a remark.
 * Success means code equals "0000".
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class CardUnbind
{

    public static class CardUnbindRequest extends RiskRequest
    {
        public String merchantId;
        public String terminalId;
        public String cardId;
        public String phone;
        public String timestamp;
        public String sign;

        @Override
        public String getTradeType()
        {
            return "81010014";
        }
    }

    public static class CardUnbindResponse extends Response
    {
        public String code;
        public String message;
        public String cardId;
        public String bankName;
        public String timestamp;
        /**
         * Starts as "" rather than null, so it stays empty, not absent, when the reply omits it.
         */
        public String channel = "";
        public String sign;
        /**
         * Remains null until the reply fills it, so callers reading its members must check for
         * null first.
         */
        public AccountInfo accountInfo;
        public String remark;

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
            // This throws NullPointerException if the reply carried no code.
            return !code.equals("0000");
        }
    }
}
