/*
 * Gives live-room fragments a shared Gson, two factories that build and initialise X5 web views,
 * and a helper that turns a JSON attribute string into a map before counting a UMeng event, while
 * the base fragment's layout and set-up calls pass down the hook chain.
 */
package com.tornetec.event.live.base;

import android.content.Context;

import com.app.libs.x5.X5WebView;
import com.app.libs.x5.X5WebView2;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the live room's pages. The layout getter is getLayoutId or getLayoutResId and the
 * set-up initView, initData or initLiveViews: each default hands on to the next name, so
 * whichever one a page overrides is the one that runs.
 */
public abstract class BaseLiveFragment extends com.app.libs.base.BaseFragment {
    protected Gson gson = new Gson();

    @Override
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        // A page that overrides neither getLayoutId nor getLayoutResId gets 0 here.
        return 0;
    }

    @Override
    protected void initView() {
        initData();
    }

    protected void initData() {
        initLiveViews();
    }

    /**
     * This is the end of the chain and it is empty, so a page that overrides no hook gets no
     * set-up at all.
     */
    protected void initLiveViews() {
    }

    /**
     * The room's web view, set up for the app's H5 pages.
     */
    public X5WebView2 createWebView(Context context) {
        X5WebView2 webView = new X5WebView2(context);
        webView.initSettings();
        return webView;
    }

    public X5WebView createX5WebView(Context context) {
        X5WebView webView = new X5WebView(context);
        webView.initSettings();
        return webView;
    }

    /**
     * Counts a UMeng event for a page; data is the event's attributes as a JSON object.
     */
    protected void reportUmengEvent(String id, String data) {
        Map<String, Object> map = new HashMap<>();
        // A JSONException, such as for text that is not a JSON object, is only logged. The event
        // is still counted, with an empty attribute map when the constructor fails.
        try {
            JSONObject object = new JSONObject(data);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MobclickAgent.onEventObject(getContext(), id, map);
    }
}
