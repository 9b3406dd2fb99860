/*
 * Leaves onNext to subclasses and makes onCompleted a no-op, so only errors get shared handling.
 */
package com.dalmenex.rxerrorhandler.handler;

import com.dalmenex.rxerrorhandler.core.RxErrorHandler;

import rx.Subscriber;

/**
 * Subscriber whose errors go to the RxErrorHandler's listener; subclasses take onNext.
 */
public abstract class ErrorHandleSubscriber<T> extends Subscriber<T> {
    private ErrorHandlerFactory mHandlerFactory;

    public ErrorHandleSubscriber(RxErrorHandler rxErrorHandler) {
        // The factory is read once here, so the RxErrorHandler must already be built when the
        // subscriber is created.
        this.mHandlerFactory = rxErrorHandler.getHandlerFactory();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Runs after the stack trace is printed, so every error is logged even if the factory
        // ignores it.
        mHandlerFactory.handleError(e);
    }
}
