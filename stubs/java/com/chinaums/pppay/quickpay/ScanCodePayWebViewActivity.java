/**
 * Stands in for the ChinaUMS quick pay web screen, of which the app reads only the caller's
 * bundle name and app name that PayJsBridge passes on with a payment (none is set here).
 */
package com.chinaums.pppay.quickpay;

import android.app.Activity;

public class ScanCodePayWebViewActivity extends Activity {
    public static String bundleName;
    public static String callerAppName;
}
