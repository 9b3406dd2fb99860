/*
 * Entry point for launching payments from a JSON request, choosing a WeChat mini program, a
 * QR-code client or a bound quick-pay service by the request's type code. One shared instance is
 * created from an application context and tries to bind the quick-pay service as soon as it is
 * built. handleRequest sends each request, and the PayCallback set through setCallback receives
 * parameter errors, the missing-client result and the bound service's replies through
 * PayResultListener. release unbinds the service and clears the shared instance, so a later
 * getInstance builds a fresh one.
 */
package com.chinaums.pppay.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.chinaums.pppay.quickpay.service.PayResultCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager {
    private static final String TAG = "SdkManager";
    private static SdkManager instance;
    private static IWXAPI wxApi;
    /**
     * Holds the application context, not the caller's, so the singleton does not keep an Activity
     * alive.
     */
    private static Context context;
    private static Object lock = new Object();
    private String returnUrl;
    private PayCallback callback;
    private PaymentRecorder recorder;

    private SdkManager(Context context) {
        // Assigning through this still writes the static fields shared by every instance.
        this.context = context.getApplicationContext();
        this.wxApi = WXAPIFactory.createWXAPI(context, null);
        recorder = new PaymentRecorder(context.getApplicationContext());
        // Binding here lets a later quick-pay request find a connection already in place.
        if (PayServiceHolder.getInstance().connection == null) {
            PayServiceHolder.getInstance().bind(SdkManager.context);
        }
    }

    /**
     * Double-checked creation: the context argument is used only on the first call; later calls
     * return the existing instance and ignore it.
     */
    public static SdkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SdkManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Any code not matched below, including null, falls through to the generic unknown-error text.
     */
    public static String getErrorMessage(String errorCode) {
        if (PayCallback.SUCCESS.equals(errorCode)) {
            return "支付请求发送成功，商户订单是否成功支付应该以商户后台收到支付结果";
        } else if (PayCallback.OTHER_ERROR.equals(errorCode)) {
            return "其他支付错误";
        } else if (PayCallback.PARAM_ERROR.equals(errorCode)) {
            return "参数错误";
        } else if (PayCallback.CLIENT_NOT_INSTALLED.equals(errorCode)) {
            return "支付客户端未安装";
        } else if (PayCallback.ORDER_PENDING.equals(errorCode)) {
            return "订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态";
        } else if (PayCallback.DUPLICATE_ORDER.equals(errorCode)) {
            return "订单号重复";
        } else if (PayCallback.ORDER_FAILED.equals(errorCode)) {
            return "订单支付失败";
        } else if (PayCallback.AUTH_REJECTED.equals(errorCode)) {
            return "认证被否决";
        } else if (PayCallback.USER_CANCEL.equals(errorCode)) {
            return "用户取消支付";
        } else if (PayCallback.NETWORK_ERROR.equals(errorCode)) {
            return "网络连接错误";
        } else if (PayCallback.NOT_SUPPORTED.equals(errorCode)) {
            return "不支持错误";
        } else if (PayCallback.SIGN_BLOCKED.equals(errorCode)) {
            return "被屏蔽所有操作，可能由于签名不正确或无权限";
        } else {
            return "未知错误";
        }
    }

    /**
     * The same callback is also given to the recorder; returning this allows chained calls such as
     * getInstance(ctx).setCallback(cb).
     */
    public SdkManager setCallback(PayCallback callback) {
        recorder.setCallback(callback);
        this.callback = callback;
        return this;
    }

    /**
     * Returns "" both for empty input and when encoding throws, so callers always get a non-null
     * string.
     */
    String urlEncode(String code) {
        if (TextUtils.isEmpty(code)) {
            Log.e(TAG, "URLEncoded Empty error:" + code);
            return "";
        }

        try {
            return URLEncoder.encode(new String(code.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "URLEncoded error:" + code, e);
        }

        return "";
    }

    /**
     * The instance is cleared only when a connection exists; without one, this call does nothing
     * and getInstance keeps returning the same object.
     */
    public void release() {
        if (PayServiceHolder.getInstance().connection != null) {
            PayServiceHolder.getInstance().unbind(context);
            this.instance = null;
        }
    }

    /**
     * 发起支付请求
     */
    public void handleRequest(UmsPayRequest adUmsPayRequest) {
        try {
            JSONObject jsonObject = new JSONObject(adUmsPayRequest.json);
            // A JSON parse failure above skips every branch and reaches the outer catch, which
            // reports PARAM_ERROR.
            if (adUmsPayRequest.type.equals("01")) {//微信支付
                String appId = "",
                        path = "pages/appPay/index?appPayRequest=",
                        userName = "gh_xxxxxxxxxxxx";

                // A missing "appid" is caught here, so appId stays "" and the mini program is
                // still launched with the defaults.
                try {
                    appId = jsonObject.getString("appid");
                    String miniUser = jsonObject.optString("miniuser");
                    String miniPath = jsonObject.optString("minipath");
                    if (!TextUtils.isEmpty(miniUser)) userName = miniUser;
                    // For example, minipath "pages/pay" becomes "pages/pay?appPayRequest=", and
                    // the whole encoded request JSON is then appended.
                    if (!TextUtils.isEmpty(miniPath)) path = miniPath + "?appPayRequest=";
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                path += urlEncode(adUmsPayRequest.json);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; //拉起的小程序的username
                req.path = path;    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                return;
            }

            if ("02".equals(adUmsPayRequest.type)) {  //二维码支付
                // Only the last "/"-separated segment is passed on, so "a/b/XYZ" yields "XYZ"; a
                // missing "qrCode" ends in the outer catch.
                String[] auth_code = jsonObject.getString("qrCode").split("/");

                if (QrCodeHelper.isClientInstalled(context)) {
                    QrCodeHelper.startPay(context, auth_code[auth_code.length - 1]);
                } else {
                    // No request is sent when the client is absent; the caller learns this only if
                    // a callback has been set.
                    if (callback != null) callback.onResult("1003", QrCodeHelper.buildResult(getErrorMessage("1003"), null, null));
                }

                return;
            }

            if ("03".equals(adUmsPayRequest.type)) {   //快捷支付服务
                // Each getString below throws for a missing key, which aborts the request and
                // reports PARAM_ERROR; only agentMerchantId is optional.
                Bundle bundle = new Bundle();
                bundle.putString("merchantId", jsonObject.getString("merchantId"));
                bundle.putString("merchantUserId", jsonObject.getString("merchantUserId"));
                bundle.putString("merOrderId", jsonObject.getString("merOrderId"));
                bundle.putString("amount", jsonObject.getString("amount"));
                bundle.putString("mobile", jsonObject.getString("mobile"));
                bundle.putString("sign", jsonObject.getString("sign"));
                bundle.putString("mode", jsonObject.getString("mode"));
                bundle.putString("notifyUrl", jsonObject.getString("notifyUrl"));
                bundle.putBoolean("isProductEnv", false);
                bundle.putString("payChannel", "2");
                bundle.putString("orderId", jsonObject.getString("orderId"));
                if (jsonObject.has("agentMerchantId"))
                    bundle.putString("agentMerchantId", jsonObject.getString("agentMerchantId"));
                bundle.putString("signType", jsonObject.getString("signType"));

                try {
                    // With no connection this call only starts binding and the bundle is not sent,
                    // so the request has to be made again once bound.
                    if (PayServiceHolder.getInstance().connection == null) {
                        PayServiceHolder.getInstance().bind(context);
                    } else {
                        // The listener reads the callback field when the result arrives, so it
                        // reports to whichever callback is set at that moment.
                        PayServiceHolder.getInstance().connection.getService().pay(bundle, new SdkManager.PayResultListener());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) callback.onResult(PayCallback.PARAM_ERROR, getErrorMessage(PayCallback.PARAM_ERROR));
            return;
        }
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public Recorder getRecorder() {
        return recorder;
    }

    /**
     * Inner, non-static class so it can reach the enclosing instance's callback.
     */
    class PayResultListener implements PayResultCallback {

        @Override
        public void onResult(Bundle result) {
            // Values are forwarded as found in the result bundle, so either may be null if the
            // service omits its key.
            String respCode = result.getString("resultStatus");
            String errorDetail = result.getString("resultInfo");

            if (callback != null) callback.onResult(respCode, errorDetail);
        }
    }
}
