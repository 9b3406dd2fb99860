/*
 * Hooks through which callers decide how timeouts, server messages and final results are shown;
 * AbstractUiCallback gives toast defaults for the first two.
 */
package com.chinaums.pppay.net;

import android.content.Context;

import com.chinaums.pppay.base.Response;

/**
 * 可供外部统一定义用户界面行为。
 */
public interface UiCallback {

	void showTimeout(Context context);

	/**
	 * 显示服务器后台返回的消息
	 */
	void showMessage(Context context, String caption, String message, Response response);

	void showResult(Context context, Response response);

}
