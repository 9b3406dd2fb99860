/*
 * Hosts a live room page in an X5 web view: initData builds the view, adds it to the container,
 * registers JsBridge as the page's "live" object and then loads the room URL with the user's token
 * and app details appended. The page talks back through JsBridge, whose calls become EventBus
 * events or change the attention image supplied by setAttentionImage. show, hPushEx and add share
 * lastActionTime, so one accepted call among them blocks all three for two seconds. A login result
 * with request code 17 is broadcast as an MqttMessage with topic "login", which the chat fragment
 * uses to switch to its logged-in layout.
 */
package com.tornetec.event.live.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.libs.event.JsMessageEvent;
import com.app.libs.utils.LibsUtils;
import com.app.libs.x5.X5WebView2;
import com.pelrania.myutils.AppInfoUtils;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.LiveRoomInfoBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.live.R;
import com.tornetec.event.live.base.BaseLiveFragment;
import com.tornetec.event.live.utils.ActivityStateUtils;
import com.valradex.MqttMessage;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WebRoomFragment extends BaseLiveFragment implements View.OnClickListener {
    private X5WebView2 webView;
    private ViewGroup webContainer;

    private String anchorId;
    private String url;
    // view
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private ImageView attentionImage;

    private LiveRoomInfoBean roomInfo;
    /**
     * Epoch milliseconds of the last accepted bridge call; the starting value of -1 lets the first
     * call through.
     */
    protected long lastActionTime = -1;
    private int roomId;
    final Handler handler = new Handler();

    public static WebRoomFragment newInstance() {
        WebRoomFragment fragment = new WebRoomFragment();
        return fragment;
    }

    private void loadPage() {
        Bundle bd = getArguments();
        // Without arguments nothing is loaded and anchorId and roomId stay unset.
        if (bd == null) return;
        String url = bd.getString("url");//直播间地址
        // Each value is appended after "&", so the url argument must already carry a query string.
        // Example: "room?id=5" becomes "room?id=5&token=…&os=android…" with the remaining
        // parameters in this order.
        this.url = url
                + "&token=" + UserManager.getInstance().getToken()
                + "&os=android"
                + "&agent_id=" + SharedPreferencesHelper.getInstance().getString("Agent-ID", "")
                + "&agency_id=" + SharedPreferencesHelper.getInstance().getString("Agency-ID", "")
                + "&customer_id=" + SharedPreferencesHelper.getInstance().getString("Customer-ID", "")
                + "&s=" + SharedPreferencesHelper.getInstance().getString("awt.h5.versio", "")
                + "&model=" + XApplication.channelname
                + "&channel_id=" + XApplication.channel_id
                + "&version=" + AppInfoUtils.getVersionCode(getContext())
                + "&version_name=" + AppInfoUtils.getVersionName(getContext());

        // Read after the URL is built; add() uses anchorId in the impression link.
        anchorId = bd.getString("anchorId");
        roomId = bd.getInt("roomId");
        // the token is kept out of the log
        LogUtils2.debug("url : " + url);
        webView.loadUrl(this.url);
    }

    private void startLoadingAnimation() {
        if (getContext() == null) return;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading);
        loadingImage.startAnimation(animation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_room_x5;
    }

    @Override
    protected void initData() {
        loadingLayout = rootView.findViewById(R.id.llLoading);
        loadingImage = rootView.findViewById(R.id.loading);
        rootView.findViewById(R.id.btn_refresh).setOnClickListener(this);
        rootView.findViewById(R.id.btn_diagnose).setOnClickListener(this);
        webContainer = rootView.findViewById(R.id.x5_pop);
        // The view is created in code and added to the x5_pop container at full size; the bridge
        // and chrome client are attached before loadPage, so the first page load can reach them.
        webView = createWebView(getContext());
        webContainer.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Page scripts reach the JsBridge methods through the global name "live".
        webView.addJavascriptInterface(new JsBridge(), "live");
        webView.setWebChromeClient(new ProgressClient(this));
        LibsUtils.getInstance().prepareWebView(getContext());
        loadPage();
    }

    public X5WebView2 getWebView() {
        return webView;
    }

    public class ProgressClient extends WebChromeClient {
        private WeakReference<WebRoomFragment> fragmentRef;

        public ProgressClient(WebRoomFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            WebRoomFragment fragment = fragmentRef.get();
        }
    }

    public void setAttentionImage(ImageView imageView) {
        this.attentionImage = imageView;
    }

    /**
     * Every bridge method returns false, whatever it does.
     */
    public class JsBridge {
        @JavascriptInterface
        public boolean show(String message) {
            // Example: after a call accepted at 5000 ms, a call at 7000 is refused because 7000 >=
            // 7000, and one at 7001 passes. The time is stored before the login check, so a call
            // that fails that check still starts the two-second wait.
            if (lastActionTime > 0 && lastActionTime + 2000 >= System.currentTimeMillis())
                return false;
            lastActionTime = System.currentTimeMillis();
            // Continues only when isFragmentInvalid returns true, with the same request code 17
            // that onActivityResult watches.
            if (!ActivityStateUtils.isFragmentInvalid(WebRoomFragment.this, 17))
                return false;
            if (attentionImage != null) {
                // Only "1" and "2" change the image; any other message leaves it as it is. Bridge
                // calls come on a worker thread, so the change is posted to the view's own.
                if ("1".equals(message))
                    attentionImage.post(() -> attentionImage.setImageResource(R.mipmap.attention_2));
                else if ("2".equals(message))
                    attentionImage.post(() -> attentionImage.setImageResource(R.mipmap.attention_1));
            }
            return false;
        }

        @JavascriptInterface
        public boolean guide(String money) {
            // guide has no debounce; every call posts a guessGuide event carrying the amount text.
            JsMessageEvent messageEvent = new JsMessageEvent("guessGuide", money);
            EventBus.getDefault().post(messageEvent);
            return false;
        }

        @JavascriptInterface
        public boolean hPushEx(String data) {
            if (lastActionTime > 0 && lastActionTime + 2000 >= System.currentTimeMillis())
                return false;
            lastActionTime = System.currentTimeMillis();
            // Nothing is parsed when no uid is stored.
            if ("".equals(SharedPreferencesHelper.getInstance().getData("uid", "")))
                return false;
            try {
                JSONObject jsonRootObject = new JSONObject(data);
                // A missing args or location object, or any missing field, throws JSONException,
                // and the call ends after the stack trace is printed.
                JSONObject jsonObject = jsonRootObject.getJSONObject("args");
                JSONObject object = new JSONObject();
                object.put("leagueName", jsonObject.getString("leagueName"));
                object.put("openTime", jsonObject.getString("openTime"));
                object.put("status", "0");
                object.put("homeName", jsonObject.getString("homeName"));
                object.put("homeLogo", jsonObject.getString("homeLogo"));
                object.put("awayName", jsonObject.getString("awayName"));
                object.put("awayLogo", jsonObject.getString("awayLogo"));
                JSONObject locationObject = jsonRootObject.getJSONObject("location");
                String competitionId = locationObject.getString("search");
                // Keeps the text after the first '='. Example: search "?id=88" gives "88"; without
                // any '=', indexOf returns -1 and the whole string is kept.
                competitionId = competitionId.substring(competitionId.indexOf('=') + 1);
                object.put("competitionId", competitionId);
                object.put("homeScore", jsonObject.getString("homeScore"));
                object.put("awayScore", jsonObject.getString("awayScore"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }

        @JavascriptInterface
        public boolean add(String message) {
            if (lastActionTime > 0 && lastActionTime + 2000 >= System.currentTimeMillis())
                return false;
            lastActionTime = System.currentTimeMillis();
            if (!ActivityStateUtils.isFragmentInvalid(WebRoomFragment.this, 17)) return false;

            // Example: message "page/x" with anchorId 12 becomes "page/x?anchor_id=12".
            JsMessageEvent messageEvent = new JsMessageEvent("addImpression", message + "?anchor_id=" + anchorId);
            EventBus.getDefault().post(messageEvent);
            return false;
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Posting topic "login" lets the chat fragment switch to its logged-in layout once the
        // login flow returns.
        if (17 == requestCode) {
            MqttMessage msg = new MqttMessage();
            msg.setTopic("login");
            EventBus.getDefault().post(msg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
