/*
 * Holds a payment exchange. PaymentRequest carries merchant, terminal, order, amount, payer, card,
 * currency, notify and bank details. PaymentMediaResponse returns the order data, bank and channel
 * details, a list of payment media entries, token info and a transaction time. The response keeps
 * its status in returnCode and returnMessage and maps them onto the common Response accessors.
 * Amounts travel as strings in both directions.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.model.CouponItem;
import com.chinaums.pppay.model.TokenInfo;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

import java.util.ArrayList;

public class PaymentMessages {

	public static class PaymentRequest extends RiskRequest {

		/** 商户号 */
		public String merchantId;
		
		/** 终端号 */
		public String terminalId;
		
		/** 订单号 */
		public String orderId;
		
		/** 交易金额 */
		public String amount;
		
		/** 付款人标识 */
		public String payerId;
		
		/** 姓名 */
		public String payerName;
		
		/** 卡号 */
		public String cardNo;
		
		/** 备注*/
		public String remark;
		
		/** 货币类型 */
		public String currency;
		
		/** 通知地址 */
		public String notifyUrl;
		
		/** 银行代码 */
		public String bankCode;
		
		@Override
		public String getTradeType() {
			return "40010031";
		}

	}

	public static class PaymentMediaResponse extends Response {

		/** 返回码 */
		public String returnCode;

		/** 返回信息 */
		public String returnMessage;
		
		public String merchantId;

		public String terminalId;
		
		/** 订单号 */
		public String orderId;

		/** 交易金额 */
		public String amount;
		
		/** 银行名称*/
		public String bankName;
		
		/** 卡渠道名称 */
		public String channelName;
		
		/** 卡渠道代码 */
		public String channelCode;

		/** 明细列表*/
		public ArrayList<CouponItem> paymentMediaDetail;
		
		public TokenInfo tokenInfo;
		
		public String transactionTime;
		
		public String remark;
		
		/** 银行代码*/
		public String bankCode;

		@Override
		public String toString() {
			return "Response [paymentMediaDetail=" + paymentMediaDetail
					+  "]";
		}

		@Override
		public boolean hasError() {
			return !this.returnCode.equals("0000");
		}

		/**
		 * Exposes returnCode and returnMessage under the common Response accessors.
		 */
		@Override
		public String getCode() {
			return returnCode;
		}

		@Override
		public String getMessage() {
			return returnMessage;
		}

	}

}
