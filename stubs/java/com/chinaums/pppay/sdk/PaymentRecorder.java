/**
 * Stands in for the ChinaUMS SDK payment recorder. It keeps the callback that SdkManager hands it;
 * no payment outcome arrives from outside here, so it tells the callback nothing.
 */
package com.chinaums.pppay.sdk;

import android.content.Context;

public class PaymentRecorder implements Recorder {
    private PayCallback callback;

    public PaymentRecorder(Context context) {
    }

    @Override
    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }
}
