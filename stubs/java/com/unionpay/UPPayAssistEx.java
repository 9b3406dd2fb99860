/**
 * Stands in for the UnionPay payment plugin. No plugin is here: every payment answers the calling
 * activity's onActivityResult, on the main thread, with "pay_result" = "cancel", as the plugin
 * does when the user backs out. Only a test may make it answer "success", through setPaidForTest.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UPPayAssistEx {
    /** The request code that the plugin's result comes back under. */
    private static final int REQUEST_CODE = 10;

    private static boolean paidForTest;

    /** For tests only: makes every later payment answer paid (true) or cancelled (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Takes the payment of order tn and answers later; 0 means the plugin took it. */
    public static int startPay(Context context, String spId, String sysProvider, String tn,
                               String mode) {
        // In this stub, spId, sysProvider and mode are ignored, unlike UnionPay, where mode picks
        // the test or live environment.
        final Activity activity = (Activity) context;
        final Intent data = new Intent();
        data.putExtra("pay_result", paidForTest ? "success" : "cancel");
        final int resultCode = paidForTest ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverResult(activity, resultCode, data);
            }
        });
        return 0;
    }

    /** Calls the activity's onActivityResult, as the framework does when the plugin closes. */
    private static void deliverResult(Activity activity, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CODE, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
