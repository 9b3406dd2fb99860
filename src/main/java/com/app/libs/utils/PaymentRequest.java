/*
 * Holds the string fields of a payment order request and renders them as JSON-shaped text in
 * toString, in declaration order. Every value, amounts included, stays a string as set.
 */
package com.app.libs.utils;

public class PaymentRequest {
	public String msgId;				//消息ID
	public String msgSrc;                //消息来源
	public String msgType;               //消息类型
	public String requestTimestamp;      //商户请求时间
	public String merOrderId;            //商户订单号
	public String mid;                   //商户号
	public String tid;                   //终端号
	public String instMid;               //业务类型
	public String totalAmount;           //交易总金额
	public String merchantUserId;        //商户用户标识
	public String mobile;                //手机号
	public String orderSource;           //订单来源
	public String sign;                  //数字签名
	public String secureTransaction;     //是否担保交易
	public String srcReserve;            //商户保留信息

	public String notifyUrl;			//交易通知地址
	public String attachedData;			//附加数据




	@Override
	public String toString() {
		// Values are concatenated without escaping, so the output parses as JSON only if no value
		// contains a quote or backslash. A null field prints as the text null inside quotes, for
		// example "mobile":"null".
		return "{"
				+ "\"msgId\":" + "\"" + msgId + "\","
				+ "\"msgSrc\":" + "\"" + msgSrc + "\","
				+ "\"msgType\":" + "\"" + msgType + "\","
				+ "\"requestTimestamp\":" + "\"" + requestTimestamp + "\","
				+ "\"merOrderId\":" + "\"" + merOrderId + "\","
				+ "\"mid\":" + "\"" + mid + "\","
				+ "\"tid\":" + "\"" + tid + "\","
				+ "\"instMid\":" + "\"" + instMid + "\","
				+ "\"totalAmount\":" + "\"" + totalAmount + "\","
				+ "\"merchantUserId\":" + "\"" + merchantUserId + "\","
				+ "\"mobile\":" + "\"" + mobile + "\","
				+ "\"orderSource\":" + "\"" + orderSource + "\","
				+ "\"sign\":" + "\"" + sign + "\","
				+ "\"secureTransaction\":" + "\"" + secureTransaction + "\","
				+ "\"srcReserve\":" + "\"" + srcReserve + "\","
				+ "\"notifyUrl\":" + "\"" + notifyUrl + "\","
				+ "\"attachedData\":" + "\"" + attachedData + "\""
				+ "}";
	}
}
