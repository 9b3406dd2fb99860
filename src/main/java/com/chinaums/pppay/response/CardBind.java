/*
 * Pairs a request carrying merchant, terminal, phone, card number and signature with a response
 * whose code and message report the outcome. Success is decided only by the code matching "0000".
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class CardBind
{
    public static class CardBindRequest extends RiskRequest
    {
        public String merchantId;
        public String terminalId;
        public String phone;
        public String cardNo;
        public String sign;

        @Override
        public String getTradeType()
        {
            // Four other requests here return this same trade code as well (payment sign, refund
            // query, refund and wallet query), so the code alone does not tell them apart.
            return "81040011";
        }
    }

    public static class CardBindResponse extends Response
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
            // Compares with code as the receiver, so a response that never got a code throws here
            // rather than reporting an error.
            return !code.equals("0000");
        }
    }


}
