/*
 * Holds one process-wide X5Mode that setMode replaces; it starts as DEFAULT.
 */
package com.app.libs.x5.config;

/**
 * The web pages' mode, set by the web screens before they build their web view.
 */
public class X5Config {
    private static X5Mode mode = X5Mode.DEFAULT;

    public static void setMode(X5Mode mode) {
        X5Config.mode = mode;
    }
}
