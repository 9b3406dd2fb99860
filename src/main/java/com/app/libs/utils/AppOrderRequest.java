/*
 * Plain request holder: callers fill the public string fields and send toString(), which
 * serialises every field through Gson.
 */
package com.app.libs.utils;

import com.google.gson.Gson;

/**
 * The ChinaUMS app-order request; toString gives its JSON (unset fields are left out).
 */
public class AppOrderRequest {
	public String msgId;				//消息ID
	public String msgSrc;                //消息来源
	public String msgType;               //消息类型
	public String requestTimestamp;      //商户请求时间
	public String merOrderId;            //商户订单号
	public String orderId;
	public String mid;                   //商户号
	public String tid;                   //终端号
	public String instMid;               //业务类型
	/**
	 * Amounts are Strings, so Gson writes them as JSON strings; the caller decides their unit and
	 * format.
	 */
	public String totalAmount;           //交易总金额
	public String tradeType;
	public String subAppId;
	public String sign;                  //数字签名
	public String secureTransaction;     //是否担保交易
	public String srcReserve;            //商户保留信息
	public String divisionFlag;
	public String platformAmount;
	public String subOrders;
	public String notifyUrl;			//交易通知地址
	public String attachedData;			//附加数据

	@Override
	public String toString() {
		// Each call builds a fresh Gson, and the field names become the JSON keys exactly as
		// written.
		return new Gson().toJson(this);
	}
}
