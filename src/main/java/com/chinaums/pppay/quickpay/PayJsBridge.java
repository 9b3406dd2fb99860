/*
 * Connects a WebView page to the native pay flow. init stores the context, handler and WebView,
 * and keeps the context in a static field that the static finish methods also read, so init must
 * run before any page call. payWithFastPay turns the page's JSON into a Bundle, registers a
 * PayResultCallback on the ScanCodePayWebView and starts ScanCodePayActivity; the result later
 * returns to the page through sendToPage. The pppayPluginFinish methods instead forward a JSON
 * result to QuickPayService and finish the hosting Activity.
 */
package com.chinaums.pppay.quickpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.chinaums.pppay.quickpay.service.QuickPayService;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付JS接口类
 */
public class PayJsBridge {

    /**
     * 上下文，需为Activity
     */
    static Context appContext;
    /**
     * 用于向页面回调js函数
     */
    Handler handler = null;
    
    private WebView webView;

    /**
     * 构造函数
     * @param context 上下文
     * @param handler 用于向页面回调js函数
     */
    private PayJsBridge(Context context, Handler handler, WebView webView) {
        appContext = context;
        this.handler = handler;
        this.webView = webView;
    }

    /**
     * Holds the most recent instance; each init call replaces it along with the static appContext.
     */
    static PayJsBridge  sInstance;

    /**
     * 创建实例
     *
     * @param context
     * @param handler
     * @return 返回PayJsBridge
     */
    public static PayJsBridge init(Context context, Handler handler, WebView webView) {
        sInstance = new PayJsBridge(context, handler, webView);
        return sInstance;
    }

    /**
     * Builds a "javascript:fn(arg)" URL and loads it 100 ms later on the handler's thread.
     * JSONObject.quote wraps args in double quotes and escapes it, so JSON text arrives as one JS
     * string literal: functionName "cb" with args {"a":1} gives javascript:cb("{\"a\":1}").
     * functionName is inserted unchanged.
     */
    public static void sendToPage(Handler handler, final WebView webView, final String functionName, final String args) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StringBuffer jsFunction = new StringBuffer();
                jsFunction.append("javascript:");
                jsFunction.append(functionName);
                jsFunction.append("(");
                jsFunction.append(JSONObject.quote(args));
                jsFunction.append(")");
                webView.loadUrl(jsFunction.toString());
            }
        }, 100);
    }

    @JavascriptInterface
    public static void pppayPluginFinish(String addid) {
        try {
            Bundle bundle = new Bundle();
            JSONObject jsonObject = new JSONObject(addid);
            Type type = new com.google.gson.reflect.TypeToken<Map<String, String>>() {
            }.getType();
            // Parsing into Map<String,String> turns each top-level key into one entry. Parsing
            // with JSONObject first makes malformed text raise JSONException, which the catch
            // below handles.
            Map<String, String> map = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(jsonObject.toString(), type);
            for (String key : map.keySet()) {
                bundle.putString(key, map.get(key));
            }
            Intent intent = new Intent(appContext, QuickPayService.class);
            intent.putExtra("pay_result", bundle); // 写入bunlde结果
            // appContext must be an Activity here, or the cast throws after the service has
            // already been started.
            appContext.startService(intent);
            ((Activity) appContext).finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * jsBridge接口
     */
    @JavascriptInterface
    public static void pppayPluginFinish(String addid, String args) {
        // Behaves exactly like the one-argument overload; args is never read.
        try {
            Bundle bundle = new Bundle();
            JSONObject jsonObject = new JSONObject(addid);
            Type type = new com.google.gson.reflect.TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> map = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(jsonObject.toString(), type);
            for (String key : map.keySet()) {
                bundle.putString(key, map.get(key));
            }
            Intent intent = new Intent(appContext, QuickPayService.class);
            intent.putExtra("pay_result", bundle); // 写入bunlde结果
            appContext.startService(intent);
            ((Activity) appContext).finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 拉起支付
    @JavascriptInterface
    public void payWithFastPay(String prepayInfo, String addid) {
        // prepayInfo为JSON格式的支付参数
        // addid为支付结果回调的js函数名
        try {
            Bundle bundle = new Bundle();
            JSONObject jsonObject = new JSONObject(prepayInfo);
            Type type = new com.google.gson.reflect.TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> map = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(jsonObject.toString(), type);
            // Every top-level page key becomes a string extra. bundleName and callerAppName are
            // put after the loop, so they overwrite same-named keys sent by the page.
            for (String key : map.keySet()) {
                bundle.putString(key, map.get(key));

            }
            bundle.putString("bundleName", ScanCodePayWebViewActivity.bundleName);
            bundle.putString("callerAppName", ScanCodePayWebViewActivity.callerAppName);
            PayInfo payInfo = new PayInfo();
            // addid, the page's JS callback name, is stored as the payToken so that notifyResult
            // can call it later. The callback is attached to the WebView before the activity
            // starts, so a result has a target; webView must be a ScanCodePayWebView.
            payInfo.setPayToken(addid);
            ((ScanCodePayWebView) webView).payResultCallback = new PayResultCallback(appContext, webView, payInfo, bundle, handler);

            Intent intent = new Intent(appContext, ScanCodePayActivity.class);
            intent.putExtra("extra_args", bundle);
            // NEW_TASK lets startActivity succeed even when appContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } catch (JSONException e) {
            // Malformed JSON is only logged. Nothing is started and the page never gets a
            // callback.
            e.printStackTrace();
        }
    }
}
