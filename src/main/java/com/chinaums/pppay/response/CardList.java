/*
 * Describes a paged card-list request whose bank, category, length, status, expiry month and
 * page-type fields start with fixed defaults. The caller supplies phone, user, terminal, order and
 * signature. The response carries the result code, the message and the returned cards, and treats
 * any code but "0000" as failure.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.model.CardInfo;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

import java.util.ArrayList;

public class CardList
{
    public static class CardListRequest extends RiskRequest
    {
        /**
         * These initial values are set when the request is built and stay unless the caller
         * overwrites them. They are strings, so "07" keeps its leading zero.
         */
        public String bankCode = "79908194";
        public String cardCategory = "39";
        public String cardLength = "12";
        public String cardStatus = "2";
        public String expireMonth = "07";
        public String pageType = "2";
        public String phone;
        public String terminalId;
        public String sign;
        public String userId;
        public String orderId;

        @Override
        public String getTradeType()
        {
            // Shares this trade code with the balance query and several other requests in this
            // package.
            return "81010014";
        }
    }

    public static class CardListResponse extends Response
    {
        public String code;
        public String message;
        /**
         * Stays null until something assigns it, so an answer without cards leaves no empty list
         * to iterate.
         */
        public ArrayList<CardInfo> cards;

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
            // A null code makes this call throw; it is not read as an error.
            return !code.equals("0000");
        }
    }
}
