/**
 * Stands in for the Geetest OneLogin listener. onResult hears each pre-check and token request;
 * the auth page events never come, because no auth page opens here.
 */
package com.geetest.onelogin.listener;

import android.app.Activity;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {

    public abstract void onResult(JSONObject jsonObject);

    public void onLoginButtonClick() {
    }

    public void onPrivacyClick(String name, String url) {
    }

    public void onAuthActivityCreate(Activity activity) {
    }

    public void onAuthWebActivityCreate(Activity activity) {
    }

    public void onPrivacyCheckBoxClick(boolean isChecked) {
    }
}
