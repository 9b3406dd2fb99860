/**
 * Stands in for the ChinaUMS quick pay service callback: hears a payment's outcome, with its
 * "resultStatus" code and "resultInfo" text.
 */
package com.chinaums.pppay.quickpay.service;

import android.os.Bundle;

public interface PayResultCallback {
    void onResult(Bundle result);
}
