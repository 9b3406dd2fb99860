/*
 * Reads two identifiers from the system, each falling back instead of failing: the version code
 * becomes "0" if the package cannot be found, and a null Android ID becomes an empty string.
 */
package com.dalmenex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * The app's version code and the device's Android ID.
 */
public class DeviceUtils {

    public static String getVersionCode(Context context) {
        try {
            // versionCode is an int, converted to text so callers always get a string.
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
