/*
 * Holds a card verification exchange. VerifyRequest carries card cipher, KSN, MAC, holder,
 * identity, mobile, order and scan data; cardType, holderName, mobile and traceCode start as empty
 * strings. VerifyResponse can return a subCode that getCode prefers over code, along with the
 * message and extra fields.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;
import com.chinaums.pppay.util.PayUtils;

public class VerifyMessages {

	public static class VerifyRequest extends RiskRequest {

		/** 消息标识 */
		public String messageId;

		/** KSN */
		public String ksn;

		/** 卡片密文 */
		public String cardCipher;
		
		/** MAC */
		public String mac;

		/** 卡类型 */
		public String cardType="";
				
		/** 姓名 */
		public String holderName="";
				
		/** 证件类型 */
		public String idType;
		
		/** 证件号码 */
		public String idNo;
		
		/** 有效期 */
		public String expiryDate;
		
		/** 用户ID*/
		public String userId;

		/** 手机号码 */
		public String mobile="";	
		
		/** 业务来源 */
		public String businessSource;
		
		/** 支付场景 */
		public String payScene;
		
		/** 追踪码 */
		public String traceCode="";
		
		public String orderId;
		
		public String amount;
		
		public String scanCode;
		
		@Override
		public String getTradeType() {
			// BindRequest returns the same trade type.
			return "81010011";
		}

	}

	public static class VerifyResponse extends Response {

		/** 返回码 */
		public String code;

		public String subCode;

		/** 返回信息 */
		public String message;
		
		public String extraMessage;

		public String extra;

		public String reserved;

		@Override
		public boolean hasError() {
			return !this.code.equals("0000");
		}

		@Override
		public String getCode() {
			if(!PayUtils.isEmpty(this.subCode)) {
				return this.subCode;
			}
			return code;
		}

		@Override
		public String getMessage() {
			return message;
		}

	}

}
