/*
 * Reads install-level facts through the application context. The device id falls back from the
 * IMEI to the Android id. The uuid is made once and then kept in private preferences.
 */
package com.chinaums.pppay.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import java.util.UUID;

/**
 * Facts about the app installation: debug flag, device id, install uuid and the local address.
 */
public final class AppInfo {

	private static String localIp;

	public static boolean isDebug() {
		// True when the installed build carries the debuggable flag.
		return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void setLocalIp(String ip) {
		localIp = ip;
	}

	/**
	 * The IMEI when it can be read, else the Android id.
	 */
	public static String getDeviceId() {
		String id = DeviceIds.getImei();
		// DeviceIds gives "" rather than null when the IMEI cannot be read, so a length test is
		// enough here.
		if (id.length() == 0) {
			id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Settings can return null for the Android id; "" is returned in that case.
		return id == null ? "" : id;
	}

	/**
	 * A random id made on first use and kept in the preferences.
	 */
	public static synchronized String getUuid() {
		SharedPreferences prefs = AppContext.getContext().getSharedPreferences("pppay", Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", null);
		// synchronized stops two first calls from making and saving two different ids. apply
		// writes to disk in the background, but the preferences object returns the new value at
		// once.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", uuid).apply();
		}
		return uuid;
	}

}
