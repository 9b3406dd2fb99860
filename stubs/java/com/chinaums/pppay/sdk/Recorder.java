/**
 * Stands in for the ChinaUMS SDK payment recorder: it keeps the callback that a payment's outcome
 * goes to.
 */
package com.chinaums.pppay.sdk;

public interface Recorder {
    void setCallback(PayCallback callback);
}
