/*
 * Reports the maker and model from Build. The location string comes from the first enabled
 * provider that already has a last known fix; a new fix is never requested.
 */
package com.chinaums.pppay.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

/**
 * Device maker, model and last known location.
 */
public final class DeviceInfo {

	public static String getVendor() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * "longitude,latitude" of the last known location, or "" when there is none or no permission.
	 */
	public static String getSourceLocation() {
		try {
			LocationManager lm = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
			// getProviders(true) lists only enabled providers; the first one with a cached
			// location wins, in the order the manager returns them.
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					// Longitude comes first, for example "10.5,20.25".
					return location.getLongitude() + "," + location.getLatitude();
				}
			}
		} catch (Exception e) {
			// no permission or no location service
		}
		return "";
	}

}
