package com.chinaums.pppay.sdk;

/**
 * 支付回调。
 */
public interface PayCallback {
	/** 成功 */
	String SUCCESS = "0000";

	/** 其他支付错误 */
	String OTHER_ERROR = "9999";

	/** 参数错误 */
	String PARAM_ERROR = "1001";

	/** 用户取消支付 */
	String USER_CANCEL = "1000";

	/** 网络连接错误 */
	String NETWORK_ERROR = "1002";

	/** 支付客户端未安装 */
	String CLIENT_NOT_INSTALLED = "1003";

	/** 订单处理中，支付结果未知（有可能已经支付成功），请通过后台接口查询订单状态 */
	String ORDER_PENDING = "2001";

	/** 订单号重复 */
	String DUPLICATE_ORDER = "2002";

	/** 订单支付失败 */
	String ORDER_FAILED = "2003";

	/** 认证被否决 */
	String AUTH_REJECTED = "005";

	/** 不支持错误 */
	String NOT_SUPPORTED = "006";

	/** 被屏蔽所有操作，可能由于签名不正确或无权限 */
	String SIGN_BLOCKED = "007";

	/**
	 * 当发生回调时触发。
	 *
	 * @param respCode
	 *            支付返回码，请通过本类中的成员变量了解可能的值
	 * @param errorDetail
	 *            对支付结果的说明
	 */
	void onResult(String respCode, String errorDetail);
}
