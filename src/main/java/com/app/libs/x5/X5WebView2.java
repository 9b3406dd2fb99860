/*
 * The same web view type under another name. It adds no behaviour, and its constructors do not
 * call initSettings.
 */
package com.app.libs.x5;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The live room's web view; its callers set it up themselves.
 */
public class X5WebView2 extends X5WebView {

    public X5WebView2(Context context) {
        super(context);
    }

    public X5WebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
