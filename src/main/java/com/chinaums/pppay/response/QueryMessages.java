/*
 * Holds a card query exchange. QueryRequest identifies the card by URN, type, centre card number
 * and bank card number. QueryResponse returns one CouponItem with a code and a message exposed
 * through the Response accessors.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.model.CouponItem;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class QueryMessages {

	public static class QueryRequest extends RiskRequest {

		/** 消息标识 */
		public String messageId;

		/** 消息版本号 */
		public String messageVersion;

		/** 卡urn */
		public String cardUrn;

		/** 卡类型 */
		public String cardType;

		/** 中心卡号 */
		public String centerCardNo;

		/** 银行卡号 */
		public String bankCardNo;

		@Override
		public String getTradeType() {
			return "81010014";
		}

	}

	public static class QueryResponse extends Response {

		/** 返回码 */
		public String code;

		/** 返回信息 */
		public String message;

		/*外面卡片信息*/
		public CouponItem couponItem;

		@Override
		public boolean hasError() {
			return !this.code.equals("0000");
		}

		@Override
		public String getCode() {
			return code;
		}

		@Override
		public String getMessage() {
			return message;
		}

	}

}
