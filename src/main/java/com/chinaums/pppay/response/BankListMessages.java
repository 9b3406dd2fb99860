/*
 * Holds the request and response for a bank-list lookup. The request carries bank type, page
 * index, user and device ids. The response, built on DetailedResponse, keeps separate lists of
 * unsupported and supported banks with an item count and a memo, and declares no code or error
 * accessors of its own.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.model.BankDetail;
import com.chinaums.pppay.base.DetailedResponse;
import com.chinaums.pppay.base.RiskRequest;

import java.util.ArrayList;

public class BankListMessages {

	public static class BankListRequest extends RiskRequest {

		/**
		 * Every paging and filter value is sent as a string, pageIndex included.
		 */
		public String bankType;
		public String pageIndex;
		public String userId;
		public String deviceId;

		@Override
		public String getTradeType() {
			return "81010014";
		}

	}

	public static class BankListResponse extends DetailedResponse {

		/** 不支持银行名称 */
		public ArrayList<BankDetail> unsupportBankList;

		/** 支持银行名称 */
		public ArrayList<BankDetail> supportBankDetail;

		public String itemCount;

		/** 备注 */
		public String memo;

		@Override
		public String toString() {
			// Both lists print through ArrayList.toString, so each BankDetail appears through its
			// own toString.
			return "BankListResponse [unsupportBankList=" + unsupportBankList
					+ ",supportBankDetail=" + supportBankDetail
					+ ", itemCount=" + itemCount + ", memo=" + memo + "]";
		}

	}

}
