/*
 * Configuration contract for the HTTP stack: cookies, read and connect timeouts in milliseconds,
 * interceptors, a request handler, logging, base URL, HTTPS setup and a file. ApiSubcriber treats
 * a true result from handleError as "error handled".
 */
package com.dalmenex.http;

import java.io.File;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface NetProvider {

    CookieJar configCookie();

    long configReadTimeoutMills();

    long configConnectTimeoutMills();

    Interceptor[] configInterceptors();

    RequestHandler configHandler();

    boolean configLogEnable();

    String configBaseUrl();

    void configHttps(OkHttpClient.Builder okhttpBuilder);

    File getFile();

    boolean handleError(NetError error);
}
