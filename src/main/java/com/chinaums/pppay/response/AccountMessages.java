/*
 * Holds the request and response for one account exchange. AccountRequest carries message, tag,
 * card and card-holder fields and reports a fixed trade type. AccountResponse exposes the returned
 * code and message through the common Response accessors.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class AccountMessages {

	public static class AccountRequest extends RiskRequest {

		/** 消息标识 */
		public String messageId;

		/** 消息版本号 */
		public String messageVersion;

		/** 标签列表登记Id */
		public String tagRegisterId;
		
		/** 卡片Id */
		public String cardId;

		/** 持卡人证件信息 */
		public String holderIdInfo;

		/** 持卡人姓名 */
		public String holderName;
		
		/** 卡号 */
		public String cardNo;
		
		/** 有效期 */
		public String expiryDate;
		
		@Override
		public String getTradeType() {
			// Several other requests in this package return the same value, so the trade type
			// alone does not tell them apart.
			return "81010014";
		}

	}

	public static class AccountResponse extends Response {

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
