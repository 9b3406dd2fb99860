/**
 * Stands in for the ChinaUMS SDK QR code payment helper. A QR code is paid in the UnionPay wallet
 * app; where that app is not installed (as under a host) SdkManager reports so, and the payment
 * stays unpaid.
 */
package com.chinaums.pppay.sdk;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeHelper {
    /** The wallet app that pays a QR code. */
    private static final String CLIENT_PACKAGE = "com.unionpay";

    public static boolean isClientInstalled(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(CLIENT_PACKAGE) != null;
    }

    /** Opens the wallet app with the code to pay; it answers in the app itself, not here. */
    public static void startPay(Context context, String code) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(CLIENT_PACKAGE);
        intent.putExtra("qrCode", code);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The outcome as JSON text: its message, and its status and data where given. */
    public static String buildResult(String resultInfo, String resultStatus, String resultData) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultInfo", resultInfo);
            if (resultStatus != null) {
                result.put("resultStatus", resultStatus);
            }
            if (resultData != null) {
                result.put("resultData", resultData);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result.toString();
    }
}
