/*
 * Builds a loading Dialog from the loading_dialog layout with an optional replacement image, an
 * optional rotation animation and a tip text that is hidden when empty. The dialog is handed back
 * unshown.
 */
package com.app.libs.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.libs.R;

/**
 * 加载框样式工厂
 *
 */
public class LoadingDialogFactory {

	/**
	 * Passing 0 for imgResLoading keeps whatever image the layout declares, and a null or empty
	 * message hides the text view entirely.
	 */
	public static Dialog createLoadingDialog(Context context, String message, boolean isRotate, int imgResLoading) {
		// 首先得到整个View
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		// 获取整个布局
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
		// 页面中的LoadingView
		ImageView imgLoading = (ImageView) view.findViewById(R.id.img);
		// 显示文字
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);

		// 加载图片
		if (imgResLoading != 0) {
			imgLoading.setImageResource(imgResLoading);
		}
		// 加载动画
		if (isRotate) {
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.city_loading_animation);
			imgLoading.startAnimation(animation);//使用ImageView显示动画
		}
		// 提示信息
		if (TextUtils.isEmpty(message)) {//提示信息为空
			tipTextView.setVisibility(View.GONE);//隐藏文本
		} else {
			tipTextView.setVisibility(View.VISIBLE);
			tipTextView.setText(message);//显示文本
		}
		// 创建加载框
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// 不可以点击外部关闭
		loadingDialog.setCanceledOnTouchOutside(false);

		// 设置布局
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// The caller must call show() on the result. Only touches outside the dialog are blocked,
		// so the Back key can still cancel it, because Dialog is cancelable by default.
		return loadingDialog;
	}

}
