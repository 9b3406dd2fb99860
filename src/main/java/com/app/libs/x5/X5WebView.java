/*
 * A WebView subclass whose initSettings call, made by its users after construction, turns on the
 * settings H5 pages need. The constructors alone leave the WebView's default settings.
 */
package com.app.libs.x5;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view (the system WebView); initSettings sets it up for the app's H5 pages.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * JavaScript, DOM storage, wide view port and file access on; links open in this view.
     */
    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A plain WebViewClient keeps link navigations inside this view instead of handing them to
        // an outside browser.
        setWebViewClient(new WebViewClient());
    }
}
