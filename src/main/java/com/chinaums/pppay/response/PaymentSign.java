/*
 * Builds a signed request with merchant, terminal, order, channel and amount. It also records the
 * inherited device id and SDK version when the object is created. The response carries only a code
 * and a message, and "0000" means success.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class PaymentSign
{
    public static class PaymentSignRequest extends RiskRequest
    {
        public String merchantId;
        public String terminalId;
        public String orderId;
        public String channel;
        public String amount;
        // copied from the base request's fields at construction
        public String deviceUuid = uuid;
        /**
         * Both copies are taken once, after the base constructor runs, so later changes to the
         * inherited fields do not show up here.
         */
        public String appSdkVersion = sdkVersion;
        public String timestamp;
        public String sign;

        @Override
        public String getTradeType()
        {
            // This is the same trade code as card bind, refund, refund query and wallet query.
            return "81040011";
        }
    }

    public static class PaymentSignResponse extends Response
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
            // This throws if code was never set.
            return !code.equals("0000");
        }
    }
}
