/*
 * Supplies toast-based defaults for timeouts and server messages, and leaves showResult for each
 * subclass to implement.
 */
package com.chinaums.pppay.net;

import android.content.Context;

import com.chinaums.pppay.R;
import com.chinaums.pppay.base.Response;
import com.app.libs.utils.onelogin.ToastUtils;

public abstract class AbstractUiCallback implements UiCallback {

	@Override
	public void showTimeout(Context context) {
		ToastUtils.showToast(context, context.getResources().getString(R.string.connect_timeout));
	}

	@Override
	public void showMessage(Context context, String caption, String message, Response response) {
		ToastUtils.showToast(context, message);
	}

}
