/*
 * Pairs a request keyed by merchant and token id with a response holding a code and a message. A
 * code of "0000" means success.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class TokenQuery
{
    public static class TokenQueryRequest extends RiskRequest
    {
        public String merchantId;
        public String tokenId;

        @Override
        public String getTradeType()
        {
            // This trade code is shared by most requests in this package.
            return "81010014";
        }
    }

    public static class TokenQueryResponse extends Response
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
            // This throws NullPointerException when code is missing.
            return !code.equals("0000");
        }
    }
}
