/*
 * Pairs a request keyed by merchant and user id with a response. The response returns a user name
 * and user id next to its code and message, and "0000" marks success.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class UserInfo
{

    public static class UserInfoRequest extends RiskRequest
    {
        public String merchantId;
        public String userId;

        @Override
        public String getTradeType()
        {
            return "81010014";
        }
    }

    public static class UserInfoResponse extends Response
    {
        public String code;
        public String message;
        public String userName;
        /**
         * This echoed id is never compared with the request's userId here, so any match is up to
         * the caller.
         */
        public String userId;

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
            // This throws on a null code.
            return !code.equals("0000");
        }
    }
}
