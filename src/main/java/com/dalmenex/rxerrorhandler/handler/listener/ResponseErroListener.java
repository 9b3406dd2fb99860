/*
 * The callback gets the stored context and the exception to handle.
 */
package com.dalmenex.rxerrorhandler.handler.listener;

import android.content.Context;

public interface ResponseErroListener {
    void handleResponseError(Context context, Exception e);
}
