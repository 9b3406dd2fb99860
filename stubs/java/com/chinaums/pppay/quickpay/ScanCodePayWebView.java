/**
 * Stands in for the ChinaUMS quick pay web view: a plain WebView that holds the callback of the
 * page's payment in progress.
 */
package com.chinaums.pppay.quickpay;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScanCodePayWebView extends WebView {
    public PayResultCallback payResultCallback;

    public ScanCodePayWebView(Context context) {
        super(context);
    }

    public ScanCodePayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
