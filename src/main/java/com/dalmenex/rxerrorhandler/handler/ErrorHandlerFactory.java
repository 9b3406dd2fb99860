/*
 * Passes errors on to a listener together with a context. The constructor stores both, and
 * handleError forwards each throwable to the listener's handleResponseError.
 */
package com.dalmenex.rxerrorhandler.handler;

import android.content.Context;

import com.dalmenex.rxerrorhandler.handler.listener.ResponseErroListener;

public class ErrorHandlerFactory {

    public final String TAG = ErrorHandlerFactory.class.getSimpleName();

    private Context mContext;
    private ResponseErroListener mResponseErroListener;



    public ErrorHandlerFactory(Context context,ResponseErroListener responseErroListener) {
        this.mResponseErroListener = responseErroListener;
        this.mContext = context ;
    }

    public void handleError(Throwable throwable){
        // The throwable is cast to Exception, so a throwable that is not an Exception fails with
        // ClassCastException before the listener sees it.
        mResponseErroListener.handleResponseError(mContext, (Exception) throwable);
    }
}
