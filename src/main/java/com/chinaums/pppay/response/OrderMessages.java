/*
 * Holds an order exchange. OrderRequest adds no fields and only supplies a trade type, while
 * OrderResponse returns an order number with a code and a message.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class OrderMessages {

	public static class OrderRequest extends RiskRequest {

		@Override
		public String getTradeType() {
			return "81000001";
		}

	}

	public static class OrderResponse extends Response {

		/** 返回码 */
		public String code;

		/** 返回信息 */
		public String message;
		
		public String orderNo;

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
