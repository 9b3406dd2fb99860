/*
 * Shares one main-thread Handler. getInstance creates the instance on its first call, and
 * postDelayed runs the callback on the main looper after delayMillis, whatever thread posts it.
 */
package com.pelrania.myutils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback on the main thread after a delay.
 */
public class DelayTask {
    private static DelayTask instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onDelay();
    }

    public static DelayTask getInstance() {
        if (instance == null) {
            instance = new DelayTask();
        }
        return instance;
    }

    public void postDelayed(long delayMillis, final Callback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // callback must be non-null; it is only touched when the delay ends, so a null
                // fails then, not at post time.
                callback.onDelay();
            }
        }, delayMillis);
    }
}
