/*
 * Hosts a web page in an embedded web view inside the live room, signed in with the stored user id
 * and token. onCreate registers with EventBus and reads the page URL from the arguments, and
 * initView builds the web view and attaches a JavaScript bridge and a chrome client. The page, a
 * GiftRefreshEvent or a finished login can each reload the URL with the current credentials. When
 * the page reports that the login is invalid, the bridge clears the credentials and starts the
 * login screen with request code 17, and onActivityResult handles that result.
 */
package com.tornetec.event.live.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.app.libs.event.ActionEvent;
import com.app.libs.event.GiftRefreshEvent;
import com.app.libs.utils.LibsUtils;
import com.app.libs.utils.LoginChecker;
import com.app.libs.x5.X5WebView;
import com.dalmenex.mvp.bean.LiveRoomInfoBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.live.R;
import com.tornetec.event.live.base.BaseLiveFragment;
import com.valradex.MqttMessage;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFavWebFragment extends BaseLiveFragment implements View.OnClickListener {

    protected long lastMessageId = -1;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private int roomId;
    private ViewGroup container;
    /**
     * Built in code by the base class helper in initView and added to the x5_pop container, not
     * inflated from the layout.
     */
    private X5WebView webView;
    private String url;

    private LiveRoomInfoBean roomInfo;

    public MyFavWebFragment() {
    }

    public static MyFavWebFragment newInstance() {
        return new MyFavWebFragment();
    }

    /**
     * Appends the credentials as query parameters: with uid 42 and token abc the page loads url +
     * "?member_id=42&token=abc", so the page sees whichever values are stored at the moment of the
     * call.
     */
    private void loadUrl() {

        LibsUtils.getInstance().prepareWebView(getContext());
        webView.loadUrl(
                url +
                        "?member_id=" + SharedPreferencesHelper.getInstance().getData("uid", "") +
                        "&token=" + SharedPreferencesHelper.getInstance().getData("token", ""));
    }

    private void resetState() {
    }

    private void startLoadingAnimation() {
        // Returns when the fragment has no context, as before attach or after detach, because the
        // animation cannot be loaded then.
        if (getContext() == null) {
            return;
        }
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext()
                , R.anim.rotate_loading);
        loadingImage.startAnimation(rotateAnimation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_fav_x5;
    }

    @Override
    protected void initView() {
        loadingLayout = rootView.findViewById(R.id.llLoading);
        loadingImage = rootView.findViewById(R.id.loading);
        rootView.findViewById(R.id.btn_refresh).setOnClickListener(this);
        rootView.findViewById(R.id.btn_diagnose).setOnClickListener(this);
        container = rootView.findViewById(R.id.x5_pop);
        webView = createX5WebView(getContext());
        // The web view fills the container in both directions.
        container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Page scripts reach the bridge methods below through the global name "live".
        webView.addJavascriptInterface(new FavJsBridge(), "live");
        webView.setWebChromeClient(new FavWebChromeClient(this));
    }

    public X5WebView getWebView() {
        return webView;
    }

    /**
     * Reloads the page the same way loadUrl does whenever a GiftRefreshEvent is posted.
     */
    @Subscribe
    public void myFavX5Event(GiftRefreshEvent giftRefreshEvent) {
        LibsUtils.getInstance().prepareWebView(getContext());
        webView.loadUrl(
                url +
                        "?member_id=" + SharedPreferencesHelper.getInstance().getData("uid", "") +
                        "&token=" + SharedPreferencesHelper.getInstance().getData("token", ""));
    }

    public class FavWebChromeClient extends WebChromeClient {
        /**
         * The reference is weak so the web view's client does not keep the fragment alive after it
         * is gone.
         */
        private WeakReference<MyFavWebFragment> fragmentRef;

        public FavWebChromeClient(MyFavWebFragment fragment) {
            fragmentRef = new WeakReference<MyFavWebFragment>(fragment);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            MyFavWebFragment myFavWebFragment = fragmentRef.get();
        }
    }

    public class FavJsBridge {

        @JavascriptInterface
        public boolean hRoom(String data) {
            return false;
        }

        @JavascriptInterface
        public boolean hFav(String data) {
            // The string "404" from the page means the session is invalid: the stored uid and
            // token are cleared before login starts, so a reload cannot reuse them.
            if ("404".equals(data)) {
                SharedPreferencesHelper.getInstance().putData("uid", "");
                SharedPreferencesHelper.getInstance().putData("token", "");
                // Request code 17 is the one onActivityResult checks for.
                LoginChecker.requireLoginForFragment(MyFavWebFragment.this, 17);
                return false;
            } else {
                // Bridge calls come on a worker thread; the web view loads only on its own.
                webView.post(MyFavWebFragment.this::loadUrl);
            }
            return false;
        }

        @JavascriptInterface
        public boolean hLogin() {
            // The page can ask for the login screen directly; its result comes back on request
            // code 17 as well.
            LoginChecker.requireLoginForFragment(MyFavWebFragment.this, 17);

            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration only happens
        // when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        Bundle args = getArguments();
        // Without arguments, url and roomId keep their defaults.
        if (args == null) return;
        url = args.getString("url");
        roomId = args.getInt("roomId");
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for any result code on request 17, including a cancelled login. It posts a
        // refresh action and an MQTT message with the topic "login" on EventBus, then reloads the
        // page with whatever credentials are stored now.
        if (17 == requestCode) {
            resetState();
            MqttMessage message = new MqttMessage();
            message.setTopic("login");
            LibsUtils.getInstance().prepareWebView(getContext());
            EventBus.getDefault().post(new ActionEvent(ActionEvent.ActionType.REFRESH));
            EventBus.getDefault().post(message);
            loadUrl();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching the fragment once it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }
}
