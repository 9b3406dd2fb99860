/*
 * Shows a live-room web page in an X5WebView2 and connects it to the app. onCreate builds the page
 * URL from the "url" argument plus the stored token, agency and channel ids and version data, and
 * registers with EventBus; initLiveViews adds the web view to its container, attaches the "live"
 * JavaScript bridge and loads that URL. Bridge calls from the page post JsMessageEvents, swap the
 * attention icon, or clear the stored login and ask for a new one with request code 17. When a
 * result with that code returns, the page is reloaded and refresh events are posted; an
 * ActionEvent can also reload the page or remove the overlay view.
 */
package com.tornetec.event.live.room;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.app.libs.event.JsMessageEvent;
import com.app.libs.utils.LibsUtils;
import com.app.libs.utils.LoginChecker;
import com.app.libs.x5.X5WebView2;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.pelrania.myutils.AppInfoUtils;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.base.XApplication;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.live.R;
import com.tornetec.event.live.base.BaseLiveFragment;
import com.tornetec.event.live.utils.ActivityStateUtils;
import com.valradex.MqttMessage;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveX5Fragment extends BaseLiveFragment implements View.OnClickListener {
    private ImageView bannerImage;

    private ViewGroup webContainer;
    private X5WebView2 webView;

    private ImageView attentionIcon;

    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private ViewGroup contentRoot;
    private View overlayView;

    private String pageUrl;
    private int roomId;
    private String anchorId;

    protected long lastClickTime = -1;

    /**
     * Loads an image with Glide and, once it arrives, resizes the ImageView so its height follows
     * the image's aspect ratio at the view's current width; a null context loads nothing.
     */
    public static void loadFitImage(Context context, String imageUrl, ImageView imageView) {
        if (context == null) {
            return;
        }
        final RequestBuilder<Drawable> builder = (RequestBuilder<Drawable>) com.bumptech.glide.Glide.with(context).load(imageUrl).dontAnimate();
        ((RequestBuilder<Drawable>) builder.diskCacheStrategy(DiskCacheStrategy.RESOURCE)).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
            // Runs before Glide sets the drawable; returning false lets Glide still put the image
            // into the view as usual.
            @Override
            public boolean onResourceReady(Drawable e,
                             Object model,
                             Target<Drawable> target,
                             com.bumptech.glide.load.DataSource dataSource,
                             boolean isFirstResource) {
                if (imageView == null) {
                    return false;
                }
                ImageView.ScaleType scaleType = imageView.getScaleType();
                if (scaleType != ImageView.ScaleType.FIT_XY) {

                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // Height is the content width scaled by the image's height-to-width ratio plus
                // vertical padding; e.g. a 1000 px wide view with no padding and a 500x250 image
                // gets round(1000 / 500 * 250) = 500 px.
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                int height = e.getIntrinsicHeight();
                lp.height = Math.round((float) (width) / e.getIntrinsicWidth() * height) + imageView.getPaddingTop() + imageView
                        .getPaddingBottom();
                imageView.setLayoutParams(lp);
                return false;
            }

            // Failures are not handled here; returning false leaves them to Glide's own handling.
            @Override
            public boolean onLoadFailed(
                    @Nullable
                    GlideException e,
                    Object model,
                    Target<Drawable> target,
                    boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }

    public static LiveX5Fragment newInstance() {
        return new LiveX5Fragment();
    }

    private void loadPage() {
        LogUtils2.debug("url : " + pageUrl);
        webView.loadUrl(pageUrl);
    }

    private void onPreload() {
    }

    private void startLoadingAnimation() {
        if (getContext() == null) {
            return;
        }
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading);
        loadingIcon.startAnimation(rotate);
    }

    /**
     * Delivered on the main thread, so the web view and view tree can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AnchorX5Refresh(ActionEvent msg) {
        switch (msg.getAction()) {
            case REFRESH:
                loadPage();
                break;
            case HIDE_IMAGE:
                contentRoot.removeView(overlayView);
                break;
        }
    }

    public void setAttentionIcon(ImageView icon) {
        this.attentionIcon = icon;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_live_room_x5;
    }

    /**
     * The web view is built at runtime and added to the x5_pop container filling it; the bridge is
     * attached under the JavaScript name "live" before the first load.
     */
    @Override
    protected void initLiveViews() {
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.llLoading);
        loadingIcon = (ImageView)  rootView.findViewById(R.id.loading);
        rootView.findViewById(R.id.btn_refresh).setOnClickListener(this);
        rootView.findViewById(R.id.btn_diagnose).setOnClickListener(this);

        webContainer = (ViewGroup)  rootView.findViewById(R.id.x5_pop);
        webView = createWebView(getContext());
        webContainer.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        webView.addJavascriptInterface(new LiveJsBridge(), "live");
        webView.setWebChromeClient(new LiveChromeClient(this));
        LibsUtils.getInstance().prepareWebView(getContext());
        loadPage();
    }

    public X5WebView2 getWebView() {
        return webView;
    }

    public class LiveChromeClient extends WebChromeClient {
        private WeakReference<LiveX5Fragment> activityRef;

        public LiveChromeClient(LiveX5Fragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onProgressChanged(WebView v, int newProgress) {
            LiveX5Fragment activity = activityRef.get();
        }

    }

    /**
     * Methods called from page JavaScript; each returns false. add, hPushEx and show share
     * lastClickTime, so any of them called within 2000 ms of an accepted call of any of the three
     * is dropped, e.g. after a call at 10000 ms, one at 11500 returns false at once.
     */
    public class LiveJsBridge {
        /**
         * "404" clears the stored uid and token and starts a login with request code 17, the code
         * onActivityResult waits for; any other id is forwarded as an "addImpression" event.
         */
        @JavascriptInterface
        public boolean add(String id) {
            if (lastClickTime > 0 && (lastClickTime + 2000 >= System.currentTimeMillis())) {
                return false;
            }
            lastClickTime = System.currentTimeMillis();
            if ("404".equals(id)) {
                SharedPreferencesHelper.getInstance().putData("uid","");
                SharedPreferencesHelper.getInstance().putData("token","");
                LoginChecker.requireLoginForFragment(LiveX5Fragment.this, 17);
            }else {
                // Forwarding goes on only when ActivityStateUtils.isFragmentInvalid(this, 17)
                // returns true; otherwise the call ends here.
                if (!ActivityStateUtils.isFragmentInvalid(LiveX5Fragment.this, 17)) {
                    return false;
                }
                // The payload joins the id and the anchor, e.g. id "55" with anchorId "a1" gives
                // "55?anchor_id=a1".
                EventBus.getDefault().post(new JsMessageEvent("addImpression", id+"?anchor_id="+anchorId));
            }

            return false;
        }

        /**
         * Forwards the text as a "guessGuide" event with no time check, so every call is posted.
         */
        @JavascriptInterface
        public boolean guide(String des) {
            EventBus.getDefault().post(new JsMessageEvent("guessGuide", des));

            return false;
        }

        @JavascriptInterface
        public boolean hPushEx(String des) {

            if (lastClickTime > 0 && (lastClickTime + 2000 >= System.currentTimeMillis())) {
                return false;
            }
            lastClickTime = System.currentTimeMillis();
            if ("".equals(SharedPreferencesHelper.getInstance().getData("uid",""))) {
                return false;
            } else {
                    try {
                        JSONObject gobj = new JSONObject(des);
                        JSONObject larg = gobj.getJSONObject("args");
                        JSONObject mdata = new JSONObject();
                        mdata.put("leagueName", larg.getString("leagueName"));
                        mdata.put("openTime", larg.getString("openTime"));
                        mdata.put("status", "0");
                        mdata.put("homeName", larg.getString("homeName"));
                        mdata.put("homeLogo", larg.getString("homeLogo"));
                        mdata.put("awayName", larg.getString("awayName"));
                        mdata.put("awayLogo", larg.getString("awayLogo"));
                        String lsearch = gobj.getJSONObject("location").getString("search");
                        String lid = lsearch.substring(lsearch.indexOf('=') + 1);
                        mdata.put("competitionId", lid);
                        mdata.put("homeScore", larg.getString("homeScore"));
                        mdata.put("awayScore", larg.getString("awayScore"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
            return false;
        }

        /**
         * Like add, "404" clears the stored login and starts a login with request code 17; other
         * values set the attention icon.
         */
        @JavascriptInterface
        public boolean show(String res) {

            if (lastClickTime > 0 && (lastClickTime + 2000 >= System.currentTimeMillis())) {
                return false;
            }
            lastClickTime = System.currentTimeMillis();
            if ("404".equals(res)) {
                SharedPreferencesHelper.getInstance().putData("uid","");
                SharedPreferencesHelper.getInstance().putData("token","");
                LoginChecker.requireLoginForFragment(LiveX5Fragment.this, 17);
            }else {
                if (!ActivityStateUtils.isFragmentInvalid(LiveX5Fragment.this, 17)) {
                    return false;
                }

                // "1" and "2" pick the icon; other values, or no icon set, leave it unchanged.
                // Bridge calls come on a worker thread, so the change is posted to the view's own.
                if (attentionIcon != null) {
                    if ("1".equals(res)) {
                        attentionIcon.post(() -> attentionIcon.setImageResource(com.tornetec.event.live.R.mipmap.attention_2));
                    } else if ("2".equals(res)) {
                        attentionIcon.post(() -> attentionIcon.setImageResource(com.tornetec.event.live.R.mipmap.attention_1));
                    }
                }

            }
            return false;
        }

        @JavascriptInterface
        public boolean hImage(String url) {

            return false;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Handles the return from a login started with code 17, whatever the result code: reloads the
     * page, then posts a GiftRefreshEvent and an MqttMessage with topic "login".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (17 == requestCode) {
            onPreload();
            loadPage();
            MqttMessage messagemqtt = new MqttMessage();
            messagemqtt.setTopic("login");
            EventBus.getDefault().post(new GiftRefreshEvent());
            EventBus.getDefault().post(messagemqtt);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering only when not yet registered keeps a second onCreate on the same instance
        // from throwing on a double registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        Bundle args = getArguments();
        if (args != null) {
            // Every parameter is appended with '&', so the "url" argument is expected to carry a
            // query string already; without arguments pageUrl stays null and the page load gets
            // null.
            pageUrl = args.getString("url") + "&token=" + UserManager.getInstance().getToken()
                    + "&os=android"
                    + "&agent_id=" + SharedPreferencesHelper.getInstance().getString("Agent-ID", "")
                    + "&agency_id=" + SharedPreferencesHelper.getInstance().getString("Agency-ID", "")
                    + "&customer_id=" + SharedPreferencesHelper.getInstance().getString("Customer-ID", "")
                    + "&s=" + SharedPreferencesHelper.getInstance().getString("awt.h5.versio", "")
                    + "&model=" + XApplication.channelname
                    + "&channel_id=" + XApplication.channel_id
                    + "&version=" + AppInfoUtils.getVersionCode(getContext())
                    + "&version_name=" + AppInfoUtils.getVersionName(getContext());
            anchorId = args.getString("anchorId");
            roomId = args.getInt("roomId");

        }

        // The overlay removed on HIDE_IMAGE is taken out of the activity's content view found
        // here, so the fragment must be attached when onCreate runs.
        contentRoot = (ViewGroup) getActivity().findViewById(android.R.id.content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if still registered, matching the guarded register in onCreate.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
