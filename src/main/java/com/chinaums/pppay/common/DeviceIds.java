/*
 * Reads telephony and Wi-Fi identifiers through the application context. Any exception, such as a
 * missing permission or service, becomes "", and so does a null from the system.
 */
package com.chinaums.pppay.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Device identifiers; each is "" when it cannot be read (no permission, no radio).
 */
public final class DeviceIds {

	public static String getImei() {
		try {
			TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			// orEmpty turns a null result into "", so callers can test the length without a null
			// check.
			return orEmpty(tm.getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi() {
		try {
			TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			return orEmpty(tm.getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getWifiMac() {
		try {
			WifiManager wm = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return orEmpty(wm.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The shared null-to-empty rule used by all three readers.
	 */
	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

}
