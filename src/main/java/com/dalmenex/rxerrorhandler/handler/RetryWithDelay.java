/*
 * Is a retryWhen-style handler: each throwable from attempts becomes either a timer, whose
 * emission signals a resubscribe after the delay, or an error that ends the stream.
 */
package com.dalmenex.rxerrorhandler.handler;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Resubscribes after an error, up to maxRetries times, waiting retryDelaySecond seconds each time.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private final int maxRetries;
    private final int retryDelaySecond;
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelaySecond) {
        this.maxRetries = maxRetries;
        this.retryDelaySecond = retryDelaySecond;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // Pre-increment: with maxRetries 3, the first three errors (count 1, 2, 3) get
                // timers and the fourth (count 4) passes its throwable on. With maxRetries 0 there
                // is never a retry.
                if (++retryCount <= maxRetries) {
                    return Observable.timer(retryDelaySecond, TimeUnit.SECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
