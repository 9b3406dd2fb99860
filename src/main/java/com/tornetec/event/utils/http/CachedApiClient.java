/*
 * Keeps one process-wide Retrofit client and one proxy per service interface. getService checks
 * the proxy map first, and on a miss it asks getInstance, which builds the client only on its
 * first call. Once the client or a given service exists, the host passed to later calls is
 * ignored.
 */
package com.tornetec.event.utils.http;

import com.dalmenex.base.XApplication;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import com.tornetec.event.utils.http.progress.ProgressResponseBody;

/**
 * 带缓存
 */

public class CachedApiClient {

    private Retrofit retrofit;

    /**
     * The client has no Cache. Typed replies are parsed with Gson, and every response body is
     * wrapped so that its reads post progress on RxBus.
     */
    public CachedApiClient(String host) {
        // 设置 缓存目录
        File cacheDirectory = new File(XApplication.getInstance().getCacheDir(), "android");

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Added as a network interceptor, so the progress wrapper applies to each response fetched
        // over the network.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder().body(
                                new ProgressResponseBody(originalResponse)).build();
                    }
                })
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .client(okClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                ;
    }

    /**
     * Set once by getInstance and never replaced.
     */
    private static CachedApiClient instance;

    /**
     * Checks without the lock first, then again under it, so concurrent first calls construct only
     * one client.
     */
    public static CachedApiClient getInstance(String host) {
        CachedApiClient localRef = instance;
        if (localRef == null) {
            synchronized (CachedApiClient.class) {
                localRef = instance;
                if (localRef == null) {
                    instance = localRef = new CachedApiClient(host);
                }
            }
        }
        return localRef;
    }

    /**
     * Locks on the interface's Class object, so creating different services does not make them
     * wait on each other.
     */
    private static <T> T getService(Class clazz, String host) {
        T t = (T) services.get(clazz);
        if (null == t) {
            synchronized (clazz) {
                t = (T) services.get(clazz);
                if (null == t) {
                    t = (T) getInstance(host).createApi(clazz);
                    services.put(clazz, t);
                }
            }
        }
        return t;
    }


    /**
     * Returns the same ApiService proxy on every call after the first, whatever host is passed.
     */
    public static ApiService getApiService(String host) {
        return getService(ApiService.class, host);
    }

    public <T> T createApi(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Maps each interface class to its proxy; entries are never removed.
     */
    private static Map<Class, Object> services = new HashMap<>();

}
