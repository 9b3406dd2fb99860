/*
 * Maps the active connection to one of four constants; isNetworkAvailable is true for every result
 * except NETWORK_NONE.
 */
package com.dalmenex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state: -1 none, 0 mobile data, 1 Wi-Fi, 2 other.
 */
public class NetworkUtil {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_OTHER = 2;

    public static boolean isNetworkAvailable(Context context) {
        return getNetWorkState(context) != NETWORK_NONE;
    }

    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network, the same as having no active
        // network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting also gives NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        // Any connected type that is neither Wi-Fi nor mobile, such as Ethernet, lands here.
        return NETWORK_OTHER;
    }
}
