/*
 * Values accepted by X5Manager.init; DEFAULT is the only one.
 */
package com.app.libs.x5.core;

/**
 * Start-up options of the web core; DEFAULT uses the system WebView as it is.
 */
public enum X5Options {
    DEFAULT
}
