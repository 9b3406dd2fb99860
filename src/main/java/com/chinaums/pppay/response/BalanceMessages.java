/*
 * Holds the request and response for a balance exchange. BalanceRequest carries card management,
 * card centre, card number, amount and tag fields, and BalanceResponse returns only a code and a
 * message through the Response accessors.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class BalanceMessages {

	public static class BalanceRequest extends RiskRequest {

		/** 消息标识 */
		public String messageId;

		/** 消息版本号 */
		public String messageVersion;

		/** 外层卡片管理Cid */
		public String cardManageCid;
		
		/** 卡中心Id */
		public String cardCenterId;

		/** 卡类别 */
		public String cardCategory;

		/** 银行卡号 */
		public String bankCardNo;
		
		/** 金额*/
		public String amount;
		
		/** 标签列表登记Id */
		public String tagRegisterId;
		
		@Override
		public String getTradeType() {
			return "81010014";
		}

	}

	public static class BalanceResponse extends Response {

		/** 返回码 */
		public String code;

		/** 返回信息 */
		public String message;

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
