/*
 * Turns any error delivered to an RxJava subscriber of IModel results into a NetError and sends it
 * either to the registered provider's handler or to the subclass's onFail callback. Subclasses
 * must implement onFail and may override useCommonErrorHandler to send every error straight to
 * onFail. A null throwable is ignored and reaches neither path.
 */
package com.dalmenex.http;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.net.UnknownHostException;

import org.json.JSONException;

import rx.Subscriber;

public abstract class ApiSubcriber<T extends IModel> extends Subscriber<T> {
    protected abstract void onFail(NetError error);

    protected boolean useCommonErrorHandler() {
        return true;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        NetError error = null;
        if (null == e) {
            return;
        }
        // UnknownHostException becomes NoConnectError, parse failures from org.json or Gson become
        // ParseError, and anything else becomes OtherError; a throwable that is already a NetError
        // keeps its own type.
        if (!(e instanceof NetError)) {
            if (e instanceof UnknownHostException) {
                error = new NetError(e, NetError.NoConnectError);
            } else if (e instanceof JSONException || e instanceof JsonParseException) {
                error = new NetError(e, NetError.ParseError);
            } else if (e instanceof JsonSyntaxException) {
                error = new NetError(e, NetError.ParseError);
            } else {
                error = new NetError(e, NetError.OtherError);
            }
        } else {
            error = (NetError) e;
        }

        // onFail runs only when the common handler is turned off, XApi.getProvider() returns null,
        // or the provider's handleError returns false.
        if (useCommonErrorHandler() && null != XApi.getProvider() && XApi.getProvider().handleError(error)) {
            //handled
        } else {
            onFail(error);
        }
    }
}
