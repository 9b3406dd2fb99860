/*
 * Holds a card-binding exchange. BindRequest gathers card cipher, MAC, KSN, verification, tag and
 * order fields; mobile, tagCardCipher, tagCardMac and businessSource start as empty strings rather
 * than null. BindResponse can receive its status under two field pairs. getCode and getMessage
 * prefer code and message and fall back to fallbackCode and fallbackMessage when the main value is
 * empty.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;
import com.chinaums.pppay.util.PayUtils;

public class BindMessages {

	public static class BindRequest extends RiskRequest {

		/** 消息标识 */
		public String messageId;

		/** 消息版本号 */
		public String messageVersion;

		/** KSN */
		public String ksn;
		
		/** 用户Id */
		public String userId;
		
		/** 卡密文 */
		public String cardCipher;
				
		/** 卡检测值 */
		public String cardCheckValue;
				
		/** MAC */
		public String mac;
		
		/** 手机号 */
		public String mobile = "";
		
		/** 验证码 */
		public String verifyCode;
		
		/** 认证方式 */
		public String authType;

		/** 标签列表登记Id */
		public String tagRegisterId;
		
		/** 卡类型 */
		public String cardType;
		
		//ksnEni 用户标签银行卡密文
		public String tagCardCipher = "";

		//Mac
		public String tagCardMac = "";

		
		/** 订单Id */
		public String orderId;

        /** 金额*/
        public String amount;
        
        /**业务来源*/
        public String businessSource = "";

        /**支付场景*/
        public String payScene;
        
        /**扫码码值*/
        public String scanCode;

		@Override
		public String getTradeType() {
			return "81010011";
		}

	}

	public static class BindResponse extends Response {

		/** 返回码 */
		public String fallbackCode;
		
		/** 返回码 */
		public String code;

		/** 返回信息 */
		public String fallbackMessage;
		
		/** 返回信息 */
		public String message;
		
		/** 绑定id */
		public String bindInfo;

		@Override
		public boolean hasError() {
			return !"0000".equals(getCode());
		}

		@Override
		public String getCode() {
			if(!PayUtils.isEmpty(this.code)) {
				return this.code;
			}
			
			return this.fallbackCode;
		}

		@Override
		public String getMessage() {
			if(!PayUtils.isEmpty(this.message)) {
				return this.message;
			}
			return this.fallbackMessage;
		}

	}

}
