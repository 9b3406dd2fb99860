package com.tornetec.event.ui.x5;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalmenex.utils.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's generic H5 page: extra "json" {location, title[, style]}. A location starting with
 * "/" is a page of the app's web host ("awt.web.host").
 */
@Route(path = "/main/X5Pop")
public class X5PopActivity extends X5WebActivity {

    @Override
    protected void loadPage() {
        try {
            JSONObject json = new JSONObject(getIntent().getStringExtra("json"));
            String location = json.getString("location");
            if (location.startsWith("/")) {
                location = SharedPreferencesHelper.getInstance().getString("awt.web.host", "") + location;
            }
            loadPage(location, json.optString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
