/*
 * Defines a request with a default merchant id, a caller-chosen pay type, and static type strings
 * "0" through "6" shared by every instance. The response holds only a code and a message, checked
 * against "0000".
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class PaymentType
{

    public static class PaymentTypeRequest extends RiskRequest
    {
        /**
         * These are static and not final, so they belong to the class, not to any one request. An
         * assignment to one changes it for every user in the process.
         */
        public static String TYPE_3 = "3";
        public static String TYPE_4 = "4";
        public static String TYPE_5 = "5";
        public static String TYPE_6 = "6";

        public static String TYPE_0="0";
        public static String TYPE_1="1";
        public static String TYPE_2="2";
        /**
         * This default stays unless the caller overwrites it before sending.
         */
        public String merchantId = "71000059";
        public String terminalId;
        public String orderId;
        public String amount;
        public String payType;
        public String sign;


        @Override
        public String getTradeType() {
            return "81010014";
        }
    }

    public static class PaymentTypeResponse extends Response
    {

        public String code;
        public String message;

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public boolean hasError() {
            // This throws when code is missing.
            return !code.equals("0000");
        }
    }
}
