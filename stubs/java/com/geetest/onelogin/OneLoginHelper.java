/**
 * Stands in for the Geetest OneLogin (carrier one-tap login) SDK. There is no carrier here, so
 * carrier login is unavailable: the pre-check and the token request both answer, on the main
 * thread, with a failed status and no number or token; no pre-check ever completes, and no auth
 * page opens. The app then goes on to its own SMS and password login.
 */
package com.geetest.onelogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginHelper {
    /** This stand-in's status and error code for "no carrier login"; the app reads a failure. */
    private static final int STATUS_UNAVAILABLE = 500;
    private static final String ERROR_UNAVAILABLE = "-20200";

    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    private boolean initSuccess;

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public OneLoginHelper init(Context context) {
        initSuccess = true;
        return this;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** No pre-check succeeds, so none is ever complete. */
    public boolean isPreGetTokenComplete() {
        return false;
    }

    /** No access code is ever fetched, so there is none that is still valid. */
    public boolean isAccessCodeExpired() {
        return true;
    }

    public void preGetToken(String appId, int timeout, AbstractOneLoginListener listener) {
        answerUnavailable(listener, "pre-check");
    }

    public void requestToken(OneLoginThemeConfig config, AbstractOneLoginListener listener) {
        answerUnavailable(listener, "token request");
    }

    public OneLoginHelper addOneLoginRegisterViewConfig(String id, AuthRegisterViewConfig config) {
        return this;
    }

    /** No SIM carrier is known. */
    public String getSimOperator(Context context) {
        return null;
    }

    public void stopLoading() {
    }

    public void dismissAuthActivity() {
    }

    public void setRequestedOrientation(Activity activity, boolean isPortrait) {
    }

    private void answerUnavailable(final AbstractOneLoginListener listener, String what) {
        final JSONObject result = new JSONObject();
        try {
            result.put("status", STATUS_UNAVAILABLE);
            result.put("errorCode", ERROR_UNAVAILABLE);
            result.put("metadata", what + ": carrier login is unavailable");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
