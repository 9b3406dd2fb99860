/*
 * Holds the cashier login exchange. LoginRequest sends loginKey and pass; CashierResponse returns
 * cashier and user info with respCode and respMsg. SerializedName binds JSON keys that differ from
 * the field names, such as casherInfo to cashierInfo and usrInfo to userInfo. UserInfoResponse
 * extends SimpleResponse and adds user info and a user number.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.model.CasherInfo;
import com.chinaums.pppay.model.TokenInfo;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;
import com.chinaums.pppay.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

public class CashierMessages {

	public static class LoginRequest extends RiskRequest {

		@SerializedName("loginKey")
		public String loginKey;

		/** 用户密码 */
		@SerializedName("pass")
		public String pass;

		@Override
		public String getTradeType() {
			return "40010011";
		}

	}

	public static class CashierResponse extends Response {

		@SerializedName("casherInfo")
		public CasherInfo cashierInfo;

		@SerializedName("usrInfo")
		public TokenInfo userInfo;

		/** 返回码 */
		@SerializedName("respCode")
		public String responseCode;

		@SerializedName("respMsg")
		public String responseMessage;

		@Override
		public boolean hasError() {
			return !this.responseCode.equals("0000");
		}

		@Override
		public String getCode() {
			return responseCode;
		}

		@Override
		public String getMessage() {
			return responseMessage;
		}

	}

	public static class UserInfoResponse extends SimpleResponse {

		@SerializedName("usrInfo")
		public TokenInfo userInfo;
		
		public String userNo;

	}

}
