/*
 * Holds a registration exchange. RegisterRequest carries customer id, card id and birthday besides
 * message id and version, and RegisterResponse returns a register id with a code and a message.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class RegisterMessages {

	public static class RegisterRequest extends RiskRequest {

		/** 消息标识 */
		public String messageId;

		/** 消息版本号 */
		public String messageVersion;

		/** 客户Id */
		public String customerId;
		
		/** 卡 id */
		public String cardId;

		/** 生日 */
		public String birthday;

		@Override
		public String getTradeType() {
			return "81040011";
		}

	}

	public static class RegisterResponse extends Response {

		/** 返回码 */
		public String code;

		/** 返回信息 */
		public String message;

		public String registerId;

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
