/*
 * Hooks that XInterceptor calls around each request: onBeforeRequest may return a replacement
 * request, and onAfterRequest receives the decoded body text.
 */
package com.dalmenex.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface RequestHandler {
    Response onAfterRequest(Response response, String resultStr, Interceptor.Chain chain);

    Request onBeforeRequest(Request request, Interceptor.Chain chain);
}
