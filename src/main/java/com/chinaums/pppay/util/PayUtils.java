/*
 * Static helpers for text emptiness and for device and network facts read from Build and from
 * Android system services. Each network reader catches failures, such as a missing permission or
 * an absent service, and returns "" or "disconnected" instead of throwing. Both connectivity
 * readers go through getActiveNetwork, so they agree on what counts as no network.
 */
package com.chinaums.pppay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.chinaums.pppay.EnvConfig;

/**
 * Text checks and what Android tells of the device and its network. The network readers give ""
 * when the facts cannot be read.
 */
public final class PayUtils {

	/**
	 * The environment kept in reserve for testing; none is set.
	 */
	public static EnvConfig.Type ENV_RESERVE;

	public static boolean isEmpty(String s) {
		// null and "" count as empty; "  " does not, unlike with isBlank.
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		// trim removes spaces and other characters up to U+0020, so "\t " is blank.
		return s == null || s.trim().length() == 0;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceVendor() {
		return Build.MANUFACTURER;
	}

	/**
	 * "WIFI", "MOBILE" (or another network type name), or "" when not connected.
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// getTypeName gives names such as "WIFI" or "MOBILE"; with no active network the result is
		// "".
		return info == null ? "" : info.getTypeName();
	}

	public static String getNetworkStatus(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// An active network that is still connecting counts as "disconnected".
		return info != null && info.isConnected() ? "connected" : "disconnected";
	}

	public static String getNetworkOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String name = tm.getNetworkOperatorName();
			// A null operator name becomes "".
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * "width*height" in pixels.
	 */
	public static String getResolution(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Example: a screen of 1080 by 1920 pixels gives "1080*1920".
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	public static String getWifiSsid(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			// The SSID is returned as the system gives it, which can include surrounding quotes.
			// Missing connection info gives "".
			String ssid = info == null ? null : info.getSSID();
			return ssid == null ? "" : ssid;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Any failure while reading the connectivity service is treated as no network, that is null.
	 */
	private static NetworkInfo getActiveNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

}
