package com.pelrania.myutils;

import android.util.Log;

/**
 * The app's debug log.
 */
public class LogUtils2 {
    private static final String TAG = "LogUtils";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
