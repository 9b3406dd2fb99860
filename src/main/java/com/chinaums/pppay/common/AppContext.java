/*
 * Gives the SDK classes the application object as their Context, and reads resource strings
 * through it.
 */
package com.chinaums.pppay.common;

import android.content.Context;

import com.dalmenex.base.XApplication;

/**
 * The application context the SDK works in.
 */
public final class AppContext {

	public static Context getContext() {
		return XApplication.getInstance();
	}

	public static String getString(int resId) {
		return getContext().getResources().getString(resId);
	}

}
