/**
 * Stands in for the ChinaUMS quick pay cashier screen that PayJsBridge opens for a page's
 * payment. No cashier is here: it hands the page the outcome (cancelled, unless a test said paid
 * through QuickPayService.setPaidForTest) through PayResultCallback, and closes.
 */
package com.chinaums.pppay.quickpay;

import android.app.Activity;
import android.os.Bundle;

import com.chinaums.pppay.quickpay.service.QuickPayService;

public class ScanCodePayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayResultCallback.notifyResult(QuickPayService.answer());
        finish();
    }
}
