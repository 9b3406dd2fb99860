/*
 * Builds a Retrofit instance over OkHttp for a given base URL and chooses one of two client
 * setups. For the download host, each network response body is wrapped in FileResponseBody and no
 * converter is added. Every other host gets XInterceptor, whose handler adds the application's
 * header map and a Timestamp header, plus a Gson converter. All instances share one disk cache of
 * 100 MB, created on first use. Services come from createService, or from provideHttpService for
 * the IFileLoad interface.
 */
package com.dalmenex.http.http_client;

import android.content.pm.ApplicationInfo;

import com.dalmenex.base.XApplication;
import com.dalmenex.http.RequestHandler;
import com.dalmenex.http.XInterceptor;
import com.dalmenex.http.http_client.fileload.FileResponseBody;
import com.dalmenex.http.http_client.fileload.IFileLoad;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {
    private static Map<Class, Object> serviceCache = new HashMap<>();
    private static HttpClient mInstance;
    /**
     * Created lazily by obtainCache and reused by every later instance, whatever directory or size
     * those later calls pass.
     */
    private static Cache sharedCache;
    private Retrofit singleton;

    /**
     * Each call builds a new client and replaces mInstance, so only the disk cache is reused between calls.
     */
    public static HttpClient getIns(String urlPath) {
        mInstance = new HttpClient(urlPath);
        return mInstance;
    }

    /**
     * The cast is unchecked, so the caller's target type must match clazz or a ClassCastException
     * appears at the call site.
     */
    private static <T> T provideService(Class clazz, String urlPath) {
        HttpClient mInstance = HttpClient.getIns(urlPath);
        Object service = mInstance.createService(clazz);
        return (T) service;
    }

    public static IFileLoad provideHttpService(String urlPath) {
        return provideService(IFileLoad.class, urlPath);
    }

    public HttpClient(String urlPath) {
        // The cache lives in the "android" subfolder of the app cache directory and holds up to
        // 100 * 1024 * 1024 = 104,857,600 bytes.
        File httpCacheDir = new File(XApplication.getInstance().getCacheDir(), "android");
        long cacheSize = 100 * 1024 * 1024;
        Cache cache = obtainCache(httpCacheDir, cacheSize);
        //Set log config
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // In debuggable builds, BODY level logs full request and response bodies; the file host
        // logs headers only so downloads stay streamed.
        boolean debuggable = (XApplication.getInstance().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        loggingInterceptor.setLevel(debuggable
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // The host is matched as a substring, so any base URL containing this text anywhere takes
        // the file branch.
        if(urlPath.contains("www.download.example")){// 文件主机：响应体包装为FileResponseBody
            loggingInterceptor.setLevel(debuggable
                    ? HttpLoggingInterceptor.Level.HEADERS : HttpLoggingInterceptor.Level.NONE);
            // With retryOnConnectionFailure(false), a failed connection surfaces as an error
            // instead of being retried silently.
            OkHttpClient client = new OkHttpClient
                    .Builder().retryOnConnectionFailure(false)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // As a network interceptor this runs after the cache lookup, so only
                            // responses that come from the network get their body replaced with a
                            // FileResponseBody built from the original response.
                            Response originalResponse = chain.proceed(chain.request());
                            return originalResponse.newBuilder()
                                    .body(new FileResponseBody(originalResponse))
                                    .build();
                        }
                    })
                    .cache(cache)
                    .build();
            // No converter factory is added here, so service methods on this host must return
            // types Retrofit handles without one, such as ResponseBody.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(urlPath)
                    .client(client);
            this.singleton = builder.build();
        } else {
            // handler is an instance field whose initializer runs before the constructor body, so
            // it is already non-null when XInterceptor receives it.
            OkHttpClient client = new OkHttpClient
                    .Builder().retryOnConnectionFailure(false)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new XInterceptor(handler))
                    .cache(cache)
                    .build();
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(urlPath)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create());
            this.singleton = builder.build();
        }
    }

    /**
     * Synchronized so that concurrent constructors cannot create two Cache objects on the same
     * directory; after the first call, the dir and size arguments are ignored.
     */
    public static synchronized Cache obtainCache(File dir, long size) {
        if (sharedCache == null) {
            sharedCache = new Cache(dir, size);
        }
        return sharedCache;
    }

    public <T> T createService(Class<T> service) {
        return this.singleton.create(service);
    }

    /**
     * Used only by the non-download client through XInterceptor; onAfterRequest returns the
     * response unchanged.
     */
    RequestHandler handler = new RequestHandler() {
        @Override
        public Response onAfterRequest(Response response, String resultStr, Interceptor.Chain chain) {
            return response;
        }

        @Override
        public Request onBeforeRequest(Request request, Interceptor.Chain chain) {
            // addHeader appends rather than replaces, so a header name already on the request ends
            // up with two values.
            Request.Builder mBuilder = request.newBuilder();
            for (Map.Entry<String, String> entry : XApplication.getHeaderMap().entrySet()) {
                mBuilder.addHeader(entry.getKey(), entry.getValue());
            }
            // Epoch milliseconds as a decimal string, read again for each request, so retries and
            // separate calls each get their own value.
            mBuilder.addHeader("Timestamp", String.valueOf(System.currentTimeMillis()));
            return mBuilder.build();
        }
    };

}
