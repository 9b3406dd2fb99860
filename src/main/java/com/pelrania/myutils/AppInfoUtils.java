/*
 * Routes both version getters through getPackageInfo. It asks the PackageManager for this app's
 * own package and returns null if the package is not found, so each getter falls back to a default
 * instead of throwing.
 */
package com.pelrania.myutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * The app's version and the device's id.
 */
public class AppInfoUtils {

    /**
     * The version code as text, "0" when the package can't be read.
     */
    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /**
     * The version name, "" when the package can't be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName can be null even when the package is found, so both checks are needed to
        // give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The device's Android id.
     */
    public static String getDeviceId(Context context) {
        // Unlike DeviceUtils.getAndroidId, this passes on whatever Settings returns, null
        // included.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
