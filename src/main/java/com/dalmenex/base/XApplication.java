/*
 * Application entry point that sets up logging, shared preferences and the networking layer.
 * onCreate records the instance and switches logging by isAppRelease. It then registers with XApi
 * a NetProvider whose handler is requestHandler and whose base URL comes from Api. Before each
 * request, the handler copies every entry of the static header map, filled by setHeader, onto the
 * request and adds a Timestamp header. After a 200 response it parses the body and logs the user
 * out on code 40021 or 401, and the common headers are only sent once setHeader has filled the
 * map.
 */
package com.dalmenex.base;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.dalmenex.http.Api;
import com.dalmenex.http.NetError;
import com.dalmenex.http.NetProvider;
import com.dalmenex.http.RequestHandler;
import com.dalmenex.http.XApi;
import com.dalmenex.kit.DataHelper;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.utils.DeviceUtils;
import com.dalmenex.utils.LogUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class XApplication extends Application {
    public static final String CHANNEL = "Channel";
    public static final String Customer_ID = "Customer-ID";
    public static final String TIMESTAMP = "Timestamp";
    private static final String VERSION = "Version";
    private static final String SERVICER_ID = "Servicer-ID";
    private static final String BUNDLE_ID = "Bundle-ID";
    private static final String APP_KEY = "App-Key";
    private static final String DEVICE = "Device";
    public static final String IMEI = "IMEI";
    public static final String CHANNEL_ID = "Channel-Id";
    public static final String ANDROID_ID = "Android-Id";
    public static final String Agent_ID = "Agent-ID";//代理人通参id
    public static final String Agency_ID = "Agency-ID";//代理公司通参id
    private final String TAG = XApplication.class.getSimpleName();
    public static String channel_id = "";
    public static String channelname = "";
    public static String buding = "";
    public static boolean isAppRelease = true;
    private static XApplication instance;
    public static Stack<Activity> activityList = new Stack<>();
    public static boolean APP_CHECK_CACHE;
    public static String BASE_URL_JF = "";
    /**
     * Shared by every request through requestHandler; setHeader writes it and onBeforeRequest
     * reads it on each request.
     */
    private static Map<String, String> headerMap = new HashMap<>();
    private RequestHandler requestHandler = new RequestHandler() {
        @Override
        public Request onBeforeRequest(Request request, Interceptor.Chain chain) {
            // newBuilder keeps the original URL, method and headers, and addHeader appends, so a
            // header of the same name already on the request is sent twice rather than replaced.
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> entry : getHeaderMap().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
                // Output depends on LogUtils, which onCreate enables only when isAppRelease is
                // false.
                LogUtils.e("header:" + entry.getKey() + " : " + entry.getValue());
            }
            // Wall-clock milliseconds taken when this request is built, not when setHeader ran.
            builder.addHeader(TIMESTAMP, String.valueOf(System.currentTimeMillis()));
            return builder.build();
        }

        @Override
        public Response onAfterRequest(Response resp, String body, Interceptor.Chain chain) {
            // Only HTTP 200 bodies are parsed and other status codes pass through untouched. Gson
            // returns null for an empty body, which the null check covers, and it throws on
            // malformed JSON.
            if (200 == resp.code()) {
                BaseObject baseBean = new Gson().fromJson(body, BaseObject.class);

                // 登录失效时清除用户信息
                if (baseBean != null && (40021 == baseBean.getCode() || 401 == baseBean.getCode())) {
                    // The response is still returned unchanged to the caller after the stored user
                    // is cleared.
                    UserManager.getInstance().logoutUserInfo();
                }
            }
            return resp;
        }
    };

    public XApplication() {

    }

    public static Map<String, String> getHeaderMap() {
        return headerMap;
    }

    /**
     * Before onCreate has run, instance is null, so a new XApplication is built with the plain
     * constructor and kept; onCreate later overwrites it with the framework's instance.
     */
    public static XApplication getInstance() {
        if (instance == null) {
            instance = new XApplication();
        }
        return instance;
    }

    /**
     * Overwrites all twelve common header values in one call. Android-Id is not a parameter but is
     * read through DeviceUtils with getInstance(), and the other values are stored exactly as
     * passed.
     */
    public static void setHeader(String deviceStr, String imei, String appKey, String bundleId,
                                 String servicerId, String version, String channel, String channelId,
                                 String agentId, String agencyId, String customerId) {
        headerMap.put(DEVICE, deviceStr);
        headerMap.put(IMEI, imei);
        headerMap.put(APP_KEY, appKey);
        headerMap.put(BUNDLE_ID, bundleId);
        headerMap.put(SERVICER_ID, servicerId);
        headerMap.put(VERSION, version);
        headerMap.put(CHANNEL, channel);
        headerMap.put(CHANNEL_ID, channelId);
        headerMap.put(ANDROID_ID, DeviceUtils.getAndroidId(XApplication.getInstance()));
        headerMap.put(Agent_ID, agentId);
        headerMap.put(Agency_ID, agencyId);
        headerMap.put(Customer_ID, customerId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance and the Android-Id lookup in setHeader use the
        // framework-created application.
        instance = this;
        //关闭/开启调试模式
        LogUtils.setLogEnable(!isAppRelease);
        SharedPreferencesHelper.init(getApplicationContext());
        XApi.registerProvider(new NetProvider() {
            @Override
            public Interceptor[] configInterceptors() {
                // No extra interceptors are added, because header injection happens through
                // requestHandler instead.
                return new Interceptor[0];

            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {
            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            @Override
            public long configConnectTimeoutMills() {
                return 0;
            }

            @Override
            public long configReadTimeoutMills() {
                return 0;
            }

            @Override
            public boolean handleError(NetError error) {
                return false;
            }

            @Override
            public File getFile() {
                // The client's cache location comes from DataHelper for this application context.
                return DataHelper.getCacheFile(XApplication.this);
            }

            @Override
            public RequestHandler configHandler() {
                return requestHandler;
            }

            @Override
            public String configBaseUrl() {
                // The base URL is delegated to Api.getURL rather than fixed here.
                return Api.getURL();
            }

            @Override
            public boolean configLogEnable() {
                return LogUtils.isLogEnable();
            }
        });


    }

}
