/*
 * Is built only through Builder: with and responseErroListener store a Context and a listener, and
 * build passes both to a new ErrorHandlerFactory. The factory is made once, in the private
 * constructor, and every ErrorHandleSubscriber given this handler shares it. Changing the Builder
 * after build affects only later builds.
 */
package com.dalmenex.rxerrorhandler.core;

import android.content.Context;

import com.dalmenex.rxerrorhandler.handler.ErrorHandlerFactory;
import com.dalmenex.rxerrorhandler.handler.listener.ResponseErroListener;

/**
 * Holds the ErrorHandlerFactory that hands a failed request to its ResponseErroListener.
 */
public class RxErrorHandler {
    private ErrorHandlerFactory mHandlerFactory;

    private RxErrorHandler(Builder builder) {
        this.mHandlerFactory = new ErrorHandlerFactory(builder.context, builder.responseErroListener);
    }

    public static Builder builder() {
        return new Builder();
    }

    public ErrorHandlerFactory getHandlerFactory() {
        return mHandlerFactory;
    }

    public static final class Builder {
        private Context context;
        private ResponseErroListener responseErroListener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder responseErroListener(ResponseErroListener responseErroListener) {
            this.responseErroListener = responseErroListener;
            return this;
        }

        public RxErrorHandler build() {
            return new RxErrorHandler(this);
        }
    }
}
