/*
 * Hosts an event-detail web page in a full-screen X5WebView and lets the page drive the native
 * title bars, login, sharing and reloads. JavaScript calls arrive through the "android" bridge and
 * only set fields or post messages. messageHandler then applies those fields to the views on the
 * main thread, so bar state flows page → bridge fields → handler → views. EventBus messages can
 * reload the page or restart the activity with a refreshed token. Back keys walk the page history
 * before closing.
 */
package com.tornetec.event.ui.x5;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.event.EventMessage;
import com.app.libs.utils.LoginChecker;
import com.app.libs.x5.X5WebView;
import com.app.libs.x5.config.X5Config;
import com.app.libs.x5.config.X5Mode;
import com.dfsspe.event.R;
import com.pelrania.myutils.DelayTask;
import com.pelrania.myutils.LogUtils2;
import com.app.libs.utils.StatusBarUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity3;
import com.tornetec.event.bus.LevelHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// 赛事详情页
public class X5WebEventActivity extends BaseActivity3 implements ShareBoardlistener {
    /**
     * Bridge exposed to page JavaScript as "android"; its methods run on a WebView background
     * thread, so none of them touch views directly, they only store values and post to
     * messageHandler.
     */
    public class WebJsInterface extends X5LiteWebBridge {
        public WebJsInterface(BaseActivity3 baseActivity) {
            super(baseActivity);
        }

        @Override
        @JavascriptInterface
        public void guide() {

            // Persists the "guide_2" flag as true in shared preferences; nothing else in this
            // activity reads it.
            SharedPreferencesHelper.getInstance().putData("guide_2", true);
        }

        @JavascriptInterface
        public void login() {
            goLogin();
        }

        @JavascriptInterface
        public void scrollTopBar(String alpha, String title) {
            // Builds the payload "title|alpha" and hands it to messageHandler with what = 1, so
            // the main thread parses and applies it; for example scrollTopBar("0.5", "Final")
            // posts "Final|0.5".
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // handled on the main thread as "title|alpha"
                    Message message = new Message();
                    message.what = 1;
                    message.obj = title + "|" + alpha;
                    messageHandler.sendMessage(message);
                }
            }).start();
        }

        @Override
        @JavascriptInterface
        public void showBar(String title) {
            // The fields are written before refreshBar posts its message, so the handler reads the
            // new values when it runs.
            showBar = true;
            barTitle = title;
            refreshBar();
        }

        @Override
        @JavascriptInterface
        public void showBarNo() {
            showBar = false;
            refreshBar();
        }

        @Override
        @JavascriptInterface
        public void showBarNo(String title) {
            // Stores the title for the plain title bar, which is shown whenever showBar is false;
            // the no-argument overload keeps the previous hiddenBarTitle.
            showBar = false;
            hiddenBarTitle = title;
            refreshBar();
        }

    }


    /**
     * Titles set from JavaScript; the handler blanks either one when it is empty or the literal
     * string "undefined".
     */
    String barTitle, hiddenBarTitle;
    private X5WebView webView;
    private WebJsInterface jsInterface;
    /**
     * Subclass should override this method to resolve the layout to use.
     *
     * @return The layout resource id
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_x5_pop_event;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {

        // Type 23 is the only EventMessage type handled; all others are ignored.
        if (eventMessage.type == 23) {
            // 更新token
            if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                // Inserts the token directly after every "&token=" marker; for example
                // "...&token=&id=7" with token "abc" becomes "...&token=abc&id=7". A URL without
                // the marker is reopened unchanged.
                url = url.replace("&token=", "&token=" + UserManager.getInstance().getToken());
                Intent intent = new Intent(this, X5WebEventActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "赛事详情");
                startActivity(intent);
                // The activity is replaced rather than reloaded, so the new instance loads the
                // rewritten URL from its intent extras.
                finish();
            } else {
                if (webView != null) {
                    webView.reload();
                }
            }
        }
    }

    @Override
    protected void onInitView() {
        StatusBarUtils.setStatusBarStyle(this, false, false);

        initTitleBar();
        shareButton = findViewById(R.id.ivShare);
        // The share button starts hidden; its click listener is still attached below.
        shareButton.setVisibility(View.GONE);

        backButton = findViewById(R.id.ivBack2);

        titleBar = findViewById(R.id.llBack2);
        titleText = findViewById(R.id.tvTitle2);
        barLayout = findViewById(R.id.bar);
        ViewGroup container = (ViewGroup) findViewById(R.id.x5_pop);
        // The mode is set before createWebView so the new X5WebView is built under X5Mode.DEFAULT.
        X5Config.setMode(X5Mode.DEFAULT);
        webView = createWebView(this);
        container.addView(webView, new FrameLayout.LayoutParams(-1, -1));

        // url keeps the intent value and is reused by the token rewrite and by logging.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        LogUtils2.logInfo("url : " + url);
        webView.loadUrl(url);
        jsInterface = new WebJsInterface(this);
        webView.addJavascriptInterface(jsInterface, "android");
        // Every navigation inside the page is loaded back into this same WebView and logged, so
        // links never open an outside browser.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                LogUtils2.logInfo("shouldOverrideUrlLoading " + str);
                webView.loadUrl(str);
                return false;
            }

        });

        // Both back controls share the same rule: step back in page history and hide the keyboard
        // if there is history, otherwise close the activity.
        appBarBack.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                hideSoftInput(v);
                webView.goBack();
            } else {
                finish();
            }
        });
        backButton.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                hideSoftInput(v);
                webView.goBack();
            } else {
                finish();
            }
        });
        // Opens the share board with four platforms; the chosen platform is delivered to onclick.
        shareButton.setOnClickListener(v -> share2(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE));
        // The loading overlay is hidden after a fixed 500 ms, regardless of page load progress.
        DelayTask.getInstance().postDelayed(500, () -> findViewById(R.id.llLoading).setVisibility(View.GONE));
        // Registration is guarded so a repeated onInitView does not register twice; onDestroy
        // removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // The shared link is built from the "awt.web.host" preference plus the "id" intent extra,
        // not from the loaded page URL; the local url shadows the field.
        String url = SharedPreferencesHelper.getInstance().getString("awt.web.host", "") +
        "/share/event/detail?id=" + getIntent().getStringExtra("id");
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        // The page title from the intent becomes the share title, and results go to shareListener.
        ShareAction shareAction = new ShareAction(X5WebEventActivity.this).withMedia(web)
                .setPlatform(share_media).setCallback(shareListener);
        shareAction.share();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back with history is consumed after going back; without history the activity is finished
        // and the key still reaches super.onKeyDown.
        if (i == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                hideSoftInput(webView);
                webView.goBack();
                return true;
            }

            finish();
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();

        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A rechargeType of 1 closes this screen on the next resume, and it is reset to 0 first so
        // it triggers only once.
        if (jsInterface.rechargeType == 1) {
            jsInterface.rechargeType = 0;
            finish();
        }
        webView.onResume();
    }

    @Subscribe
    public void onZfb(LevelHolder levelHolder) {
        LogUtils2.logInfo("重新加载web url" + url);
        // Only level 1 reloads the page; other levels just log.
        if (levelHolder.getLevel() == 1) {
            webView.reload();
        }
    }

    protected View barLayout;
    protected long eventId = -1;

    /**
     * Builds a WebView with JavaScript, DOM storage, a database and a private app cache enabled,
     * then syncs cookies before returning it.
     */
    public X5WebView createWebView(Context context) {
        X5WebView x5WebView = new X5WebView(context);
        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
        WebSettings settings = x5WebView.getSettings();
        // Appends " Native_APP" to the default user agent, which pages can match to detect this
        // app.
        settings.setUserAgentString(settings.getUserAgentString() + " Native_APP");

        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); //默认缓存

        //缓存
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Caps the app cache at 20 × 1024 × 1024 = 20,971,520 bytes.
        settings.setAppCacheMaxSize(20 * 1024 * 1024);
        String appCachePath =
                getApplicationContext().getDir("appcache", Context.MODE_PRIVATE).getPath();
        String databasePath =
                getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath();
        LogUtils2.logInfo("path " + appCachePath);
        settings.setAppCachePath(appCachePath);
        //设置数据库
        settings.setDatabasePath(databasePath);
        settings.setAppCacheEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Mixed-content mode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        x5WebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The sync manager must be created before getInstance is called, or getInstance throws.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        return x5WebView;
    }

    /**
     * Created on the main thread during construction, so handleMessage runs there even though
     * messages are sent from worker threads. what = 1 carries scroll payloads; any other value
     * redraws the bars from the showBar fields.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                LogUtils2.logInfo(msg.obj.toString());
                // Splits "title|alpha" on the pipe. A title that itself contains "|" shifts the
                // alpha index, and a non-numeric alpha makes parseFloat throw.
                String[] strs = msg.obj.toString().split("\\|");
                titleText.setTextColor(ContextCompat.getColor(X5WebEventActivity.this, R.color.color_030303));
                // Below 0.1 the top bar is treated as fully scrolled up: transparent background,
                // white back icon, light status text and no title. For example, "Final|0.05" gives
                // an empty title.
                if (Float.parseFloat(strs[1]) < 0.1F) {
                    titleBar.setAlpha(1);
                    titleText.setText("");
                    StatusBarUtils.setDarkText(false, X5WebEventActivity.this);
                    titleBar.setBackgroundColor(ContextCompat.getColor(X5WebEventActivity.this, R.color.transparent));
                    backButton.setImageResource(R.drawable.ic_left_18_white);
                } else {

                    if ("undefined".equals(strs[0])) {
                        titleText.setText("");
                    } else {
                        titleText.setText(strs[0]);
                    }
                    // For alpha 0.1 and above, the bar fades in with a white background and black
                    // icon. "Final|0.5" shows "Final" at half opacity.
                    titleBar.setAlpha(Float.parseFloat(strs[1]));
                    titleBar.setBackgroundColor(ContextCompat.getColor(X5WebEventActivity.this, R.color.white));
                    backButton.setImageResource(R.drawable.ic_left_18_black);
                    StatusBarUtils.setDarkText(true, X5WebEventActivity.this);
                    // The divider view is shown only from alpha 0.8 up, so "Final|0.5" hides it
                    // and "Final|0.9" shows it.
                    if (Float.parseFloat(strs[1]) < 0.8F) {
                        findViewById(R.id.view).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.view).setVisibility(View.VISIBLE);
                    }
                }
            } else {
                LogUtils2.logInfo("showBar : " + showBar);
                // From API 21 the visible bar is padded down by the status bar height, and the
                // status bar text colour is set to match the bar.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (showBar) {
                        StatusBarUtils.setDarkText(true, X5WebEventActivity.this);
                        barLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(X5WebEventActivity.this), 0, 0);
                    } else {
                        StatusBarUtils.setDarkText(false, X5WebEventActivity.this);
                        titleBar.setPadding(0, StatusBarUtils.getStatusBarHeight(X5WebEventActivity.this), 0, 0);
                    }
                }

                // Exactly one of the two bars is visible: barLayout with setTitleText when showBar
                // is true, otherwise titleBar with titleText.
                if (showBar) {
                    titleBar.setVisibility(View.GONE);
                    barLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(barTitle) && !"undefined".equals(barTitle)) {
                        setTitleText(barTitle);
                    } else {
                        setTitleText("");
                    }
                } else {
                    titleBar.setVisibility(View.VISIBLE);
                    barLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(hiddenBarTitle) && !"undefined".equals(hiddenBarTitle)) {
                        titleText.setText(hiddenBarTitle);
                    } else {
                        titleText.setText("");
                    }
                }
            }
        }
    };
    /**
     * Set only by the bridge; false until the page calls showBar.
     */
    private boolean showBar;
    /**
     * Shows the chosen platforms on a bottom share board with circular item backgrounds; this
     * activity is the click callback.
     */
    public void share2(SHARE_MEDIA... shareMedias) {
        ShareAction shareAction = new ShareAction(this).setDisplayList(shareMedias)
                .setShareboardclickCallback(this);
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareAction.open(config);
    }

    /**
     * Posts what = 0 so the handler's else branch re-applies bar visibility, padding and titles on
     * the main thread.
     */
    public void refreshBar() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                messageHandler.sendEmptyMessage(0);
            }
        }).start();

    }

    /**
     * Requires a second login with request value 1; no caller appears in this activity.
     */
    public void openLoginPage() {
        LoginChecker.requireSecondLogin(this, 1);
    }

    private String tag = "PopFragment";
    private ImageView shareButton, backButton;
    private TextView titleText;
    private View titleBar;
    private String url;
    private String title;
    /**
     * Logs each share lifecycle event; only onError also passes the error text on to
     * T.ToastShowContent.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onCancel(SHARE_MEDIA arg0) {
            LogUtils2.log("onCancel");
        }

        @Override
        public void onError(SHARE_MEDIA arg0, Throwable arg1) {
            LogUtils2.log("onError + " + arg1.toString());
            T.ToastShowContent(arg1.toString());
        }

        @Override
        public void onResult(SHARE_MEDIA arg0) {
            LogUtils2.log("onResult");
        }

        @Override
        public void onStart(SHARE_MEDIA arg0) {
            LogUtils2.log("onStart");
        }
    };

}
