/*
 * Pairs a request holding merchant, terminal, order, timestamp and signature with a response. The
 * response returns a wallet id along with its code and message, and succeeds only on code "0000".
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class WalletQuery
{

    public static class WalletQueryRequest extends RiskRequest
    {
        public String merchantId;
        public String terminalId;
        public String orderId;
        public String timestamp;
        public String sign;

        @Override
        public String getTradeType()
        {
            // This is the same trade code as the refund, refund query, card bind and payment sign
            // requests.
            return "81040011";
        }
    }

    public static class WalletQueryResponse extends Response
    {
        public String      code;
        public String      message;
        /**
         * This stays null unless the reply includes it.
         */
        public String      walletId;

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
            // This dereferences code, so a reply without a code throws instead of reporting an
            // error.
            return !code.equals("0000");
        }
    }
}
