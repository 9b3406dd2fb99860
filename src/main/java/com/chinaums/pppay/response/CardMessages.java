/*
 * Holds a card lookup exchange. CardRequest carries card cipher, KSN, MAC, business token, expiry
 * date, user id and business code. CardResponse returns card number, type, status, bank and
 * channel details, the card holder, a media list, a media detail and token info, with its code and
 * message exposed through the Response accessors.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.model.CouponItem;
import com.chinaums.pppay.model.MediaDetail;
import com.chinaums.pppay.model.TokenInfo;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

import java.util.ArrayList;

public class CardMessages {

	public static class CardRequest extends RiskRequest {

		/** 消息标识 */
		public String messageId;

		/** 消息版本号 */
		public String messageVersion;

		/** 卡片密文 */
		public String cardCipher;
		
		/** KSN */
		public String ksn;

		/** MAC */
		public String mac;

		/** 业务凭证 */
		public String businessToken;
		
		/** 有效期 */
		public String expiryDate;
		
		/** 用户Id */
		public String userId;

		/** 业务编码 */
		public String businessCode;

		@Override
		public String getTradeType() {
			// PaymentRequest returns the same trade type.
			return "40010031";
		}

	}

	public static class CardResponse extends Response {

		/** 终端机请求Id */
		public String requestId;

		/** 返回码 */
		public String code;

		/** 返回信息 */
		public String message;

		/** 卡号 */
		public String cardNo;

		/** 卡种类 */
		public String cardType;

		/** 银行代码 */
		public String bankCode;
		
		/** 银行名称 */
		public String bankName;

		/** 卡状态 */
		public String cardStatus;

		/** 次优先介质集合 */
		public ArrayList<CouponItem> mediaList;

		public MediaDetail mediaDetail;

		public TokenInfo tokenInfo;

		/** 卡渠道 */
		public String channelCode;

		/** 卡渠道名称 */
		public String channelName;
		
		/** 持卡人 */
		public String cardHolder;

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
