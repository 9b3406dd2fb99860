/*
 * Keeps the X5Options passed to init in a static field; each call replaces the previous value.
 */
package com.app.libs.x5.core;

/**
 * Starts the web core once, at the main screen's start. The system WebView needs no loading, so
 * only the options are kept.
 */
public class X5Manager {
    private static X5Options options;

    public static void init(X5Options options) {
        X5Manager.options = options;
    }
}
