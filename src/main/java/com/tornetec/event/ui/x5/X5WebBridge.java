package com.tornetec.event.ui.x5;

import android.webkit.WebView;

import com.tornetec.event.base.BaseActivity2;

/**
 * Base of the JavaScript bridges of BaseActivity2 web pages: the page's activity and web view.
 */
public class X5WebBridge {
    protected BaseActivity2 activity;
    protected WebView webView;

    public X5WebBridge(BaseActivity2 activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
