/*
 * Stores the WebView, handler and PayInfo from the latest constructor call in static fields. This
 * lets the static notifyResult report a pay result to the page without an instance, and each newer
 * construction replaces the target. notifyResult maps resultStatus and resultInfo to errCode and
 * errInfo, then calls the JS function named by the PayInfo token.
 */
package com.chinaums.pppay.quickpay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回调机制
 */
public final class PayResultCallback {

    /**
     * 结果
     */
    private static Bundle result;
    /**
     * 数据
     */
    Bundle args;
    /**
     * 上下文
     */
    private static Context context;
    /**
     * Handler
     */
    static Handler handler;
    private static WebView webView;
    private static PayInfo payInfo;
    /**
     * 构造函数
     * @param args Bundle
     * @param handler Handler
     */
    public PayResultCallback(Context context, WebView webView, PayInfo payInfo, Bundle args, Handler handler) {
        PayResultCallback.context = context;
        this.args = args;
        PayResultCallback.handler = handler;
        PayResultCallback.webView = webView;
        PayResultCallback.payInfo = payInfo;
    }

    /**
     * 获取结果
     * @return 返回Bundle结果
     */
    public static Bundle getResult() {
        return result;
    }

    /**
     * 通知结果，调用window的函数
     * @param data Bundle
     */
    public static void notifyResult(Bundle data) {
        // The result is kept for getResult even if building the JSON fails. This method needs a
        // prior constructor call, because handler, webView and payInfo are read from static
        // fields.
        result = data;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errCode", data.getString("resultStatus"));
            jsonObject.put("errInfo", data.getString("resultInfo"));
            PayJsBridge.sendToPage(handler, webView, payInfo.getPayToken(), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
