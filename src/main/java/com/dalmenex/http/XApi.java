/*
 * Caches one Retrofit per base URL, each built with an OkHttpClient from the NetProvider
 * registered at that time, and supplies two Rx transformers. getApiTransformer turns replies that
 * IModel flags as bad into NetError failures. getScheduler runs the request on the io scheduler
 * and delivers results on the Android main thread. registerProvider must run before the first get
 * for a URL, because a cached Retrofit keeps the client it was built with.
 */
package com.dalmenex.http;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Builds one Retrofit per base URL from the registered NetProvider, and the Rx transformers that
 * every presenter composes.
 */
public class XApi {
    private static NetProvider sProvider;
    /**
     * Keyed by the exact base URL string and accessed only inside the synchronized get.
     */
    private static final Map<String, Retrofit> retrofitMap = new HashMap<>();

    public static void registerProvider(NetProvider provider) {
        sProvider = provider;
    }

    public static NetProvider getProvider() {
        return sProvider;
    }

    /**
     * synchronized so that two threads asking for the same new URL build only one Retrofit.
     */
    public static synchronized <S> S get(String baseUrl, Class<S> service) {
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            retrofitMap.put(baseUrl, retrofit);
        }
        // create returns a new proxy on each call; only the Retrofit itself is cached.
        return retrofit.create(service);
    }

    private static OkHttpClient getClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (sProvider == null) {
            // With no provider, the client has OkHttp's defaults: no cache, cookies, logging or
            // extra interceptors.
            return builder.build();
        }
        // A value of zero or below keeps OkHttp's default timeout; the same rule applies to the
        // read timeout.
        if (sProvider.configConnectTimeoutMills() > 0) {
            builder.connectTimeout(sProvider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        if (sProvider.configReadTimeoutMills() > 0) {
            builder.readTimeout(sProvider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        if (sProvider.configCookie() != null) {
            builder.cookieJar(sProvider.configCookie());
        }
        File file = sProvider.getFile();
        if (file != null) {
            // 10 * 1024 * 1024 caps the response cache in that folder at 10 MiB.
            builder.cache(new Cache(file, 10 * 1024 * 1024));
        }
        // Always called; the provider decides whether to change the builder.
        sProvider.configHttps(builder);
        if (sProvider.configHandler() != null) {
            // Added before the provider's own interceptors and the logger, so it runs first on
            // each request and sees the response last.
            builder.addInterceptor(new XInterceptor(sProvider.configHandler()));
        }
        Interceptor[] interceptors = sProvider.configInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (sProvider.configLogEnable()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
            // BODY logs the headers and full bodies of requests and responses. Added last, the
            // logger sees the request after the earlier interceptors have changed it.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        return builder.build();
    }

    /**
     * Turns a null, auth-failed or business-failed reply into the matching NetError.
     */
    public static <T extends IModel> Observable.Transformer<T, T> getApiTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.flatMap(new Func1<T, Observable<T>>() {
                    @Override
                    public Observable<T> call(T model) {
                        // The checks run in order, so a reply that is both auth-failed and
                        // business-failed yields AuthError.
                        if (model == null || model.isNull()) {
                            return Observable.error(new NetError(null, NetError.NoDataError));
                        } else if (model.isAuthError()) {
                            return Observable.error(new NetError(null, NetError.AuthError));
                        } else if (model.isBizError()) {
                            return Observable.error(new NetError(null, NetError.BusinessError));
                        }
                        // A good reply passes through unchanged.
                        return Observable.just(model);
                    }
                });
            }
        };
    }

    public static <T> Observable.Transformer<T, T> getScheduler() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn(io) runs the HTTP call itself off the main thread; observeOn moves
                // the results to the main thread for the view.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
