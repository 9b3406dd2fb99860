/*
 * Sends debug and info lines to the Android log and shows short toasts. Every logged text goes
 * through String.valueOf, so a null message logs as "null" and does not fail. The remaining
 * methods are aliases of log, info and toast.
 */
package com.pelrania.myutils;

import android.util.Log;
import android.widget.Toast;

import com.dalmenex.base.XApplication;

/**
 * Log lines under the app's tag, and short toasts.
 */
public class LogUtils2 {
    /**
     * Tag of the one-argument debug and info lines. log(tag, message) and logWithTag use the
     * caller's tag instead.
     */
    private static final String TAG = "event";

    /**
     * True in a debug build (XApplication.isAppRelease false).
     */
    public static boolean isDebug() {
        return !XApplication.isAppRelease;
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logWithTag(String tag, String message) {
        log(tag, message);
    }

    public static void debug(String message) {
        log(message);
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logInfo(String message) {
        info(message);
    }

    public static void print(String message) {
        log(message);
    }

    public static void toast(String message) {
        // The application instance is the context, so a toast can be shown from code that holds no
        // activity.
        Toast.makeText(XApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(String message) {
        toast(message);
    }
}
