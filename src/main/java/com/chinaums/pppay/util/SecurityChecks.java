/*
 * Two heuristics. A rooted device is assumed when an su binary exists at one of three fixed paths.
 * Xposed is assumed when its bridge class loads or its installer package is installed.
 */
package com.chinaums.pppay.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Plain checks for a rooted device and for Xposed.
 */
public final class SecurityChecks {

	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su" };

	public static boolean isRooted() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				// The first path found returns true at once; an su binary elsewhere is not seen.
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the Xposed bridge is loaded or its installer is installed.
	 */
	public static boolean isXposedDetected(Context context) {
		try {
			ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
			return true;
		} catch (ClassNotFoundException e) {
			// not loaded
		}
		try {
			// Flags 0 ask only for basic package info. A missing package throws
			// NameNotFoundException, which is read as not detected.
			context.getPackageManager().getPackageInfo("de.robv.android.xposed.installer", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
