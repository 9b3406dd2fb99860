/*
 * Holds a session exchange. SessionRequest carries card and track data, PIN, MAC, KSN, company
 * name and system time. SessionResponse returns a session id and an expiry time with a code and a
 * message exposed through the Response accessors.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

public class SessionMessages {

	public static class SessionRequest extends RiskRequest {

		/** 消息标识 */
		public String messageId;

		/** 消息版本号 */
		public String messageVersion;

		/** 卡类型 */
		public String cardType;

		/** 序列号 */
		public String serialNo;

		/** 有效期 */
		public String expiryDate;

		/** 检测值 */
		public String checkValue;

		/** PIN */
		public String pin;

		/** Track2 */
		public String track2;

		/** Track3 */
		public String track3;

		/** Mac */
		public String mac;

		/** KSN */
		public String ksn;

		/** 企业名称 */
		public String companyName;

		/** 系统时间 */
		public String systemTime;

		/** MAC标识 */
		public String macFlag;
		
		@Override
		public String getTradeType() {
			return "81010014";
		}

	}

	public static class SessionResponse extends Response {

		/** 返回码 */
		public String code;

		public String expireTime;

		/** 返回信息 */
		public String message;
		
		public String sessionId;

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
