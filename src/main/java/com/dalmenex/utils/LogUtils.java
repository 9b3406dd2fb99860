/*
 * Writes error-level lines under one fixed tag, and only while logEnable is true. It starts false,
 * so nothing is logged until setLogEnable(true) is called.
 */
package com.dalmenex.utils;

import android.util.Log;

/**
 * Logcat output of the MVP layer, switched on and off as a whole.
 */
public class LogUtils {
    private static final String TAG = "XApp";
    private static boolean logEnable = false;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static boolean isLogEnable() {
        return logEnable;
    }

    public static void e(String msg) {
        if (logEnable) {
            Log.e(TAG, msg);
        }
    }
}
