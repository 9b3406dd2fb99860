/*
 * Same one-tap login entry as OneLoginActivity but starts the SDK flow with false. It is gated by
 * the quick-login setting and by whether the SDK's token was fetched in advance, and it falls back
 * to LoginActivity for a result otherwise. Any result that comes back finishes this activity with
 * RESULT_OK. Unlike OneLoginActivity, its fallback does not dismiss the loading dialog.
 */
package com.tornetec.event.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.libs.utils.LoadingDialogFactory;
import com.app.libs.utils.onelogin.OneLoginCallback;
import com.app.libs.utils.onelogin.OneLoginManager;
import com.geetest.onelogin.OneLoginHelper;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.utils.SharedPreferencesHelper;

@Route(path = "/login/login2")
public class OneLoginDialogActivity extends AppCompatActivity implements OneLoginCallback {
    protected Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing setting reads as "false" and goes straight to LoginActivity, before any
        // loading dialog has been created.
        if ("false".equals(SharedPreferencesHelper.getInstance().getString("awt.module.quick_login.enabled", "false"))) {
            onLoginFailed();
            return;
        }
        loadingDialog = LoadingDialogFactory.createLoadingDialog(this, "", true, 0);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        if (!OneLoginHelper.with().isPreGetTokenComplete()) {
            onLoginFailed();
        } else {
            // The false argument is the only difference from OneLoginActivity's call.
            new OneLoginManager(this, this).startOneLogin(false);
        }
    }

    @Override
    public void onAuthPageOpened(String innerCode, String innerDesc, String code, String desc) {
        // An empty innerCode is the only case that closes the dialog and this activity here; any
        // other code leaves both as they are.
        if (TextUtils.isEmpty(innerCode)) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            finish();
        }
    }

    @Override
    public void onLoginFailed() {
        LogUtils2.log("OneLoginDialogActivity onResult()");
        // The request code is taken from the "request" extra, 0 when absent. The loading dialog,
        // if it was shown, is left open.
        Intent intent = new Intent(OneLoginDialogActivity.this, LoginActivity.class);
        // This page stays until the login screen's result comes back to onActivityResult.
        startActivityForResult(intent, getIntent().getIntExtra("request", 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }
}
