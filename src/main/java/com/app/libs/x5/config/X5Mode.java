/*
 * Display modes for web pages; DEFAULT is the only one.
 */
package com.app.libs.x5.config;

/**
 * How the web pages are shown; DEFAULT is the system WebView.
 */
public enum X5Mode {
    DEFAULT
}
