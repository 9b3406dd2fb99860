/*
 * Holds a token exchange. TokenRequest carries only message id and version, and TokenResponse
 * returns just a code and a message through the Response accessors.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class TokenMessages {

	public static class TokenRequest extends RiskRequest {

		/** 消息标识 */
		public String messageId;

		/** 消息版本号 */
		public String messageVersion;

		@Override
		public String getTradeType() {
			return "81010014";
		}

	}

	public static class TokenResponse extends Response {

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
