/*
 * Application class: after the base setup it copies the API base URL into both static hosts, then
 * registers AppLifecycleObserver for every activity's lifecycle.
 */
package com.app.libs.base;

import android.content.Context;

import com.dalmenex.base.XApplication;
import com.dalmenex.http.Api;
import com.tornetec.event.live.utils.AppLifecycleObserver;

/**
 * The app's application base: the upload and version hosts, and the foreground observer that
 * reconnects MQTT.
 */
public class MainApplication extends XApplication {
    /**
     * Upload host; the same setting as the API base URL, read in onCreate.
     */
    public static String attachBaseUrl;
    /**
     * Version-check host; the same setting as the API base URL, read in onCreate.
     */
    public static String mobileBaseUrl;

    /**
     * Returns XApplication's instance, for code that has no activity context at hand.
     */
    public static Context getAppContext() {
        return getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both fields keep what Api.getURL() returned at startup; nothing in this class updates
        // them later.
        attachBaseUrl = Api.getURL();
        mobileBaseUrl = Api.getURL();
        registerActivityLifecycleCallbacks(new AppLifecycleObserver());
    }
}
