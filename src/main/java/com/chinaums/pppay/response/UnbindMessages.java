/*
 * Holds a card-unbind exchange. UnbindRequest presets its messageId and carries bind id, user id,
 * mobile and pay password. UnbindResponse returns card, bank, bind, status and unbind time details
 * with a code and a message.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class UnbindMessages {

	public static class UnbindRequest extends RiskRequest {
		
		/** 消息标识 */
		public String messageId = "71000065";
		
		/** 卡bindId */
		public String bindId;
		
		/** userId */
		public String userId;
		
		/** 手机号码 */
		public String mobile;
		
		/** 支付密码 */
		public String payPassword;

		@Override
		public String getTradeType() {
			return "81010014";
		}

	}

	public static class UnbindResponse extends Response {

		/** 返回码 */
		public String code;

		/** 返回信息 */
		public String message;
		
		public String cardNo;
		
		public String bankCode;
		
		public String bankName;
		
		/** 绑定id */
		public String bindId;
		
		public String remark;
		
		public String extra;
		
		public String status;
		
		public String unbindTime;

		@Override
		public boolean hasError() {
			return !"0000".equals(getCode());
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
