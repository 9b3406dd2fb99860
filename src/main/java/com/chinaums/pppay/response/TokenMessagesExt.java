/*
 * Holds a paged token-list exchange. TokenListRequest carries business type, pay scene, page index
 * and size, tag id and free-text fields, with extra starting as an empty string. TokenListResponse
 * returns a list of CouponItem entries, a next-page value, an int total count and a remark, with
 * its code and message exposed through the Response accessors.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.model.CouponItem;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;

import java.util.ArrayList;

public class TokenMessagesExt {

	public static class TokenListRequest extends RiskRequest {

		/** 消息标识 */
		public String messageId;

		/** 消息版本号 */
		public String messageVersion;

		/** 业务类型 */
		public String businessType;
		
		/** 支付场景 */
		public String payScene;

		/** 当前页码 */
		public String pageIndex;

		/** 查询条数 */
		public String pageSize;
		
		/** 标签 id */
		public String tagId;
		
		public String reserved;
		
		public String remark;
		
		/**
		 * Starts empty rather than null, unlike reserved and remark.
		 */
		public String extra="";
		
		@Override
		public String getTradeType() {
			return "81010014";
		}

	}

	public static class TokenListResponse extends Response {

		/** 返回码*/
		public String code;

		/** 返回信息 */
		public String message;

		public String nextPage;

		/** 总条数 */
		public int count;

		public ArrayList<CouponItem> tokenList;
		
		/** 备注*/
		public String remark;

		@Override
		public String toString() {
			return "Response_Token [paymentMediaDetail=" + tokenList
					+  "]";
		}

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
