/*
 * Builds a Retrofit instance for one base URL over an OkHttp client with 30-second timeouts and a
 * 100 MiB disk cache under the app cache directory. For one fixed host, each network response body
 * is wrapped so that its reads post progress on RxBus, and no converter is added. Any other host
 * routes requests through an XInterceptor whose handler adds the application's header map and a
 * Timestamp header, and replies are parsed with Gson. The static helpers build a new client on
 * every call.
 */
package com.tornetec.event.utils.http;

import android.content.pm.ApplicationInfo;

import com.dalmenex.base.XApplication;
import com.dalmenex.http.RequestHandler;
import com.dalmenex.http.XInterceptor;
import com.dalmenex.http.http_client.HttpClient;

import com.tornetec.event.utils.http.progress.ProgressResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * API请求数据
 */

public class ApiClient {

    private Retrofit retrofit;

    public ApiClient(String host) {
        // 设置 缓存目录
        File cacheDirectory = new File(XApplication.getInstance().getCacheDir(), "android");
        // 设置 缓存
        Cache cache = HttpClient.obtainCache(cacheDirectory, 100 * 1024 * 1024);

        // Added with addInterceptor, so it runs as an application interceptor and logs each
        // request as the app sent it, before any network interceptor runs.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // In debuggable builds, BODY level logs the headers and full bodies of every request and response.
        boolean debuggable = (XApplication.getInstance().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        loggingInterceptor.setLevel(debuggable
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        Retrofit.Builder retrofitBuilder;
        if (host.equals("www.files-host.example")){
            OkHttpClient okClient = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Network interceptors run only for calls that go to the network, so
                            // responses served from the cache do not pass through this wrapper.
                            Response originalResponse = chain.proceed(chain.request());
                            return originalResponse.newBuilder().body(
                                    new ProgressResponseBody(originalResponse)).build();
                        }
                    })
                    .cache(cache)
                    .build();
            // No converter factory is added here, so service methods on this client can only
            // return types that Retrofit converts on its own, such as ResponseBody.
            retrofitBuilder = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(okClient);
        }else {
            // 创建请求主体
            OkHttpClient okClient = new OkHttpClient.Builder()
                    //添加通用参数的拦截器
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new XInterceptor(new RequestHandler() {
                        @Override
                        public Request onBeforeRequest(Request request, Interceptor.Chain chain) {
                            // 构建新请求：在请求头中添加新的参数
                            Request.Builder builder = request.newBuilder();
                            Map<String, String> map = XApplication.getHeaderMap();
                            for (Map.Entry<String, String> entry : map.entrySet()) {
                                // addHeader appends rather than replaces, so a name already on the
                                // request ends up with two values.
                                builder.addHeader(entry.getKey(), entry.getValue());
                            }
                            // Milliseconds since the epoch, read each time the request is rebuilt.
                            builder.addHeader("Timestamp", String.valueOf(System.currentTimeMillis()));
                            return builder.build();
                        }

                        @Override
                        public Response onAfterRequest(Response response, String resuleJson, Interceptor.Chain chain) {
                            return response;
                        }
                    }))
                    .cache(cache)
                    .build();

            // 创建retrofit对象
            retrofitBuilder = new Retrofit.Builder()
                    .baseUrl(host)
                    //设置OKHttpClient
                    .client(okClient)
                    //设置数据解析器
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        }
        retrofit = retrofitBuilder.build();
    }

    /**
     * Holds the client from the latest create call; each call overwrites it.
     */
    private static ApiClient instance;

    /**
     * Always builds a new client, with new OkHttp and Retrofit objects, even for a host seen
     * before.
     */
    public static ApiClient create(String host) {
        instance = new ApiClient(host);
        return instance;
    }

    /**
     * The cast to T is unchecked and T comes from the caller's target type, so a mismatch shows up
     * as a ClassCastException at the call site.
     */
    private static <T> T createService(Class clazz, String host) {
        T t = (T) create(host).createApi(clazz);
        return t;
    }


    /**
     * Each call goes through create, so it returns a proxy bound to a newly built client.
     */
    public static ApiService getApiService(String host) {
        return createService(ApiService.class, host);
    }

    /**
     * 创建网络请求接口实例
     *
     * @param service 网络请求接口
     * @param <T>     泛型
     * @return 网路请求接口实例
     */
    public <T> T createApi(Class<T> service) {
        return retrofit.create(service);
    }

    private static Map<Class, Object> services = new HashMap<>();

}
