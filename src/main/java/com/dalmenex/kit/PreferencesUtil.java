/*
 * Reads and writes the login flags and the stored user's JSON through the SharedPreferencesHelper
 * singleton, under three fixed keys. getData gives raw access to any other key, and the caller
 * casts the result.
 */
package com.dalmenex.kit;

import com.dalmenex.utils.SharedPreferencesHelper;

/**
 * The login flags and stored user of UserManager, and plain values, in the app's preferences.
 */
public class PreferencesUtil {
    private static final String LOGIN_STATUS = "login_status";
    private static final String AUTO_LOGIN_STATUS = "auto_login_status";
    private static final String USER_INFO = "user_info";

    /**
     * The type of the default is expected to match what is stored under the key, since callers
     * cast the result to that type.
     */
    public static Object getData(String key, Object defValue) {
        return SharedPreferencesHelper.getInstance().getData(key, defValue);
    }

    public static boolean getLoginStatus() {
        // The cast throws ClassCastException if anything other than a Boolean comes back for this
        // key; the same holds for the auto-login flag.
        return (Boolean) getData(LOGIN_STATUS, false);
    }

    public static void setLoginStatus(boolean status) {
        SharedPreferencesHelper.getInstance().putData(LOGIN_STATUS, status);
    }

    public static boolean getAutoLoginStatus() {
        return (Boolean) getData(AUTO_LOGIN_STATUS, false);
    }

    public static void setAutoLoginStatus(boolean status) {
        SharedPreferencesHelper.getInstance().putData(AUTO_LOGIN_STATUS, status);
    }

    public static String getUserInfo() {
        return (String) getData(USER_INFO, "");
    }

    public static void setUserInfo(String json) {
        SharedPreferencesHelper.getInstance().putData(USER_INFO, json);
    }

    public static void removeUserInfo() {
        // Stores "" rather than deleting the key, so getUserInfo afterwards gives "", just as it
        // does for a value that was never set.
        SharedPreferencesHelper.getInstance().putData(USER_INFO, "");
    }
}
