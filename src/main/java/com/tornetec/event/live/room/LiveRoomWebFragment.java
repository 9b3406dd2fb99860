/*
 * Embeds a guessing web page in an X5 web view and links it to native screens. initView builds the
 * presenters, the web view and the bridge. loadUrl then appends the session token, channel, agent
 * and app-version parameters to the page address taken from the arguments. The page calls back
 * through the object registered as android to open bet details, recharge or login, report a coin
 * amount, send analytics or post a close flag. Login results on request codes 17 or 100 post a
 * login message, and a RefreshEvent of type 6 rebuilds and reloads the address.
 */
package com.tornetec.event.live.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.app.libs.event.LiveFlagEvent;
import com.app.libs.event.RefreshEvent;
import com.app.libs.utils.LibsUtils;
import com.app.libs.x5.X5WebView2;
import com.pelrania.myutils.AppInfoUtils;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.base.XApplication;
import com.dalmenex.http.Api;
import com.dalmenex.http.http_client.HttpClient;
import com.dalmenex.http.http_client.fileload.IFileLoad;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LiveRoomChatBean;
import com.dalmenex.mvp.bean.LiveRoomInfoBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.ChatContract;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.ChatPresenter;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.live.R;
import com.tornetec.event.live.base.BaseLiveFragment;
import com.valradex.MqttMessage;

import java.lang.ref.WeakReference;
import java.util.List;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.gson.Gson;

/**
 * 竞猜
 */
public class LiveRoomWebFragment extends BaseLiveFragment implements
        View.OnClickListener,
        ChatContract.View,
        WalletContract.View {

    protected long lastMessageId = -1;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private String anchorId;
    private int roomId;
    private ViewGroup container;
    private X5WebView2 webView;
    private String url;

    private LiveRoomInfoBean roomInfo;
    private ChatPresenter chatPresenter;
    private WalletPresenter walletPresenter;
    final Handler handler = new Handler();


    public LiveRoomWebFragment() {
    }


    public static LiveRoomWebFragment newInstance() {
        return new LiveRoomWebFragment();
    }


    /**
     * Rebuilds the whole address on every call, so a reload after login carries the current token.
     * The base address must already hold a query, because every parameter is appended with an
     * ampersand; e.g. base …?id=9 becomes …?id=9&token=…&os=android&…. The guide parameter is
     * inverted: a stored true sends 0 and false sends 1. Without arguments nothing loads, and
     * anchorId and roomId keep their old values. webView must already exist.
     */
    private void loadUrl() {
        Bundle args = getArguments();
        if (args == null) return;
        boolean guide = SharedPreferencesHelper.getInstance().getBoolean("guide_2");
        url = args.getString("url") + "&token=" + UserManager.getInstance().getToken() + "&os=android&model=" +
                XApplication.channelname + "&channel_id=" + XApplication.channel_id + "&guide=" + (guide ? 0 : 1) + "&agent_id=" +
                SharedPreferencesHelper.getInstance().getString("Agent-ID", "") + "&agency_id=" +
                SharedPreferencesHelper.getInstance().getString("Agency-ID", "") + "&customer_id=" +
                SharedPreferencesHelper.getInstance().getString("Customer-ID", "") + "&s=" +
                SharedPreferencesHelper.getInstance().getString("awt.h5.versio", "") + "&version=" +
                AppInfoUtils.getVersionCode(getContext()) + "&version_name=" + AppInfoUtils.getVersionName(getContext());
        anchorId = args.getString("anchorId");
        roomId = args.getInt("roomId");
        // the full url carries the user token, so only the base url is logged
        LogUtils2.log("竞猜url：" + args.getString("url"));
        webView.loadUrl(url);
    }

    private void startLoadingAnimation() {
        // Returns early once the fragment is detached, since loading the animation needs a
        // context.
        if (getContext()==null){
            return;
        }
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext()
                , R.anim.rotate_loading);
        loadingImage.startAnimation(rotateAnimation);
    }

    private ImageView backgroundImage;

    public void setBackgroundImage(ImageView imageView) {
        backgroundImage = imageView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_room_x5;
    }

    @Override
    protected void initView() {
        // The presenters are created first because the bridge's coin callback uses
        // walletPresenter.
        chatPresenter = new ChatPresenter(getContext(), this);
        walletPresenter = new WalletPresenter(getContext(), this);
        loadingLayout = rootView.findViewById(R.id.llLoading);
        loadingImage = rootView.findViewById(R.id.loading);
        rootView.findViewById(R.id.btn_refresh).setOnClickListener(this);
        rootView.findViewById(R.id.btn_diagnose).setOnClickListener(this);
        container = rootView.findViewById(R.id.x5_pop);
        // The web view is created and attached and the bridge registered before the first load, so
        // the android object is already present when the page's scripts run.
        webView = createWebView(getContext());
        container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.addJavascriptInterface(new LiveJsBridge(), "android");
        // Prepared once before the first load; loadUrl does not repeat this, so reloads from
        // onMainThread skip it.
        LibsUtils.getInstance().prepareWebView(getContext());
        loadUrl();
    }

    @Override
    public X5WebView2 createWebView(Context context) {
        X5WebView2 webPopView = new X5WebView2(context, null);
        WebSettings settings = webPopView.getSettings();
        settings.setUserAgentString(settings.getUserAgentString() + " Native_APP");
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDatabasePath(getActivity().getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(getActivity().getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();
        webPopView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return webPopView;
    }

    public X5WebView2 getWebView() {
        return webView;
    }

    @Override
    public void onFailure(int what) {

    }

    @Override
    public void onSuccess(int what) {

    }

    public class LiveWebChromeClient extends WebChromeClient {
        private WeakReference<LiveRoomWebFragment> fragmentRef;

        public LiveWebChromeClient(LiveRoomWebFragment fragment) {
            fragmentRef = new WeakReference<LiveRoomWebFragment>(fragment);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }


    /**
     * Each annotated method is callable from the page as android.methodName(...) and maps a page
     * action to a native route, request or event.
     */
    public class LiveJsBridge {

        @JavascriptInterface
        public void toGuessDetails(String orderSn) {
            ARouter.getInstance()
                    .build("/user/UserGuessDetail")
                    .withString("orderSn", orderSn)
                    .navigation();
        }

        @JavascriptInterface
        public void toRechargeCoin() {
            if ("awt.nav.personal.coupon".equals(SharedPreferencesHelper.getInstance().getString("awt.recharge.module.key", ""))) {
                ARouter.getInstance()
                        .build("/user/UserRecharge2")
                        .withString("title", UserManager.getInstance().getCoinName() + "充值")
                        .navigation();
            } else {
                ARouter.getInstance()
                        .build("/user/UserRecharge")
                        .withString("title", UserManager.getInstance().getCoinName() + "充值")
                        .navigation();
            }
        }

        @JavascriptInterface
        public void login() {
            // The route is resolved by hand to get the destination class, so the activity can be
            // started for a result on this fragment; request code 100 brings that result back into
            // onActivityResult.
            Postcard postcard = ARouter.getInstance().build("/login/login");
            LogisticsCenter.completion(postcard);
            Intent intent = new Intent(getActivity(), postcard.getDestination());
            intent.putExtras(postcard.getExtras());
            LiveRoomWebFragment.this.startActivityForResult(intent, 100);
        }

        /**
         * Refreshes the wallet, then reports the coin amount to the server as a support message
         * for this room. The content is built by hand, e.g. coin 50 gives the text {"coin":50},
         * and the whole request is sent as JSON along with the session token.
         */
        @JavascriptInterface
        public void onGuessSuccessCoin(int coin) {
            walletPresenter.getFundInfo();
            RequestBean data = new RequestBean();
            data.setRoom_id(roomId + "");
            data.setSend_type(LiveRoomChatBean.SendType_SUPPORT);
            data.setContent("{\"coin\":" + coin + "}");

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            String body = new Gson().toJson(data);
            RequestBody requestBody = RequestBody.create(mediaType, body);

            HttpClient.getIns(Api.getURL()).createService(IFileLoad.class)
                    .send(UserManager.getInstance().getToken(), requestBody)
                    .enqueue(new Callback<BaseObject>() {
                        @Override
                        public void onResponse(Call<BaseObject> call, Response<BaseObject> response) {
                            // A null body and transport failures are dropped silently. Code 200
                            // reports success 3002 to this fragment, plus 3004 first when the
                            // support send type equals GIFT. Any other code shows the server's
                            // detail text.
                            if (null != response.body()) {
                                if (200 == response.body().getCode()) {
                                    if ("GIFT".equals(LiveRoomChatBean.SendType_SUPPORT)) {
                                        LiveRoomWebFragment.this.onSuccess(3004);
                                    }
                                    LiveRoomWebFragment.this.onSuccess(3002);
                                } else {
                                    com.dalmenex.utils.T.ToastShowContent(response.body().getDetail());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseObject> call, Throwable t) {
                        }
                    });
        }

        @JavascriptInterface
        public void eventUmeng(String id, String data) {
            reportUmengEvent(id, data);
        }

        /**
         * Forwards the page's close flag unchanged to EventBus subscribers of LiveFlagEvent.
         */
        @JavascriptInterface
        public void onIsClose(int flag) {
            LogUtils2.log("flag : " + flag);
            EventBus.getDefault().post(new LiveFlagEvent(flag));
        }
    }

    /**
     * Only type 6 acts here, rebuilding the address so the page reloads with the new token; other
     * types are ignored. Delivery requires this instance to be registered with EventBus.
     */
    @Subscribe
    public void onMainThread(RefreshEvent refreshEvent) {
        switch (refreshEvent.type) {
            case 6:
                LogUtils2.log("登录 MessageUserEvent");
                loadUrl();
                break;

        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPayChannelBeanList(List<PayChannelBean> result) {

    }

    @Override
    public void onRechargeBeanList(List<RechargeBean> result) {

    }

    @Override
    public void onPayBean(PayBean result) {

    }

    @Override
    public void onPayBeanState(PayBean result) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the bridge's login request, and 17 is accepted as well. The result code is
        // not checked, so even a cancelled login posts the login message.
        if (17 == requestCode || 100 == requestCode) {
            MqttMessage message = new MqttMessage();
            message.setTopic("login");
            EventBus.getDefault().post(message);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
