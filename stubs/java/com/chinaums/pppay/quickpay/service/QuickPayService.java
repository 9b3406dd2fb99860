/**
 * Stands in for the ChinaUMS quick pay service. No cashier is here: every payment it takes
 * answers its callback, on the main thread, that the user cancelled; a payment page that reports
 * its end (a start with "pay_result") gets the same answer for a payment still waiting. Only a
 * test may make the answer "paid", through setPaidForTest.
 */
package com.chinaums.pppay.quickpay.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.chinaums.pppay.sdk.PayCallback;
import com.chinaums.pppay.sdk.SdkManager;

public class QuickPayService extends Service {
    private static boolean paidForTest;
    private static PayResultCallback waiting;

    /** For tests only: makes every later payment answer paid (true) or cancelled (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** The outcome of a payment here: cancelled, unless a test said paid. */
    public static Bundle answer() {
        String code = paidForTest ? PayCallback.SUCCESS : PayCallback.USER_CANCEL;
        Bundle result = new Bundle();
        result.putString("resultStatus", code);
        result.putString("resultInfo", SdkManager.getErrorMessage(code));
        return result;
    }

    private static void answerWaiting() {
        final PayResultCallback callback = waiting;
        waiting = null;
        if (callback == null) {
            return;
        }
        final Bundle result = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PayBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("pay_result")) {
            answerWaiting();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** What a bound client pays through. */
    public static class PayBinder extends Binder {

        public void pay(Bundle args, PayResultCallback callback) throws RemoteException {
            waiting = callback;
            answerWaiting();
        }
    }
}
