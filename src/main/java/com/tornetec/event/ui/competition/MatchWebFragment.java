/*
 * Hosts an X5WebView that is built in code, added to a container view, and pointed at the string
 * passed in the "competitionId" argument. onCreate reads that argument and "index", and initData
 * calls bindViews, which builds and configures the web view and then loads the URL. createWebView
 * applies the base settings, and bindViews then replaces the cache mode and both clients, so the
 * order of these calls decides which settings win.
 */
package com.tornetec.event.ui.competition;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.libs.x5.X5WebView;
import com.dfsspe.event.R;
import com.tornetec.event.base.BaseFragment;

import java.lang.ref.WeakReference;

public class MatchWebFragment extends BaseFragment {

    private String tag = "MatchWebFragment";

    private ViewGroup webParent;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private X5WebView x5WebView;
    private View webContainerView;
    private String competitionId;
    private int index;

    private long lastClickTime = -1;

    /**
     * Holds the fragment only through a WeakReference, so the handler alone does not keep the
     * fragment reachable.
     */
    final WebHandler handler = new WebHandler(this);

    private void loadUrl(String url) {
        x5WebView.loadUrl(url);
    }

    /**
     * Supplies an empty Bundle so that getArguments in onCreate is not null. competitionId is then
     * null and index is 0.
     */
    public static MatchWebFragment newInstance() {
        MatchWebFragment fragment = new MatchWebFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    static class WebHandler extends Handler {
        private final WeakReference<MatchWebFragment> fragmentRef;

        public WebHandler(MatchWebFragment fragment) {
            super();
            fragmentRef = new WeakReference<MatchWebFragment>(fragment);
        }
    }

    public class MatchWebChromeClient extends WebChromeClient {

        private WeakReference<MatchWebFragment> fragmentRef;

        public MatchWebChromeClient(MatchWebFragment fragment) {
            this.fragmentRef = new WeakReference<MatchWebFragment>(fragment);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            MatchWebFragment fragment = fragmentRef.get();
        }
    }

    /**
     * Returns when the fragment has no context. Otherwise it needs bindViews to have set
     * loadingImage first.
     */
    private void startLoadingAnimation() {
        if (getContext() == null)
            return;
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading);
        loadingImage.startAnimation(operatingAnim);
    }

    /**
     * Requires a non-null context, because the cache and database paths come from
     * getContext().getDir with mode 0 (private). It appends " Native_APP Android" to the default
     * user agent, caches with LOAD_CACHE_ELSE_NETWORK and sets no app cache size limit. It creates
     * the CookieSyncManager before calling sync.
     */
    public X5WebView createWebView(Context context) {
        X5WebView webView = new X5WebView(context, null);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        };
        webView.setWebChromeClient(wvcc);
        WebSettings webSetting = webView.getSettings();
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " Native_APP Android");

        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(false);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);

        webSetting.setBlockNetworkImage(false);
        webSetting.setGeolocationEnabled(false);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(getContext().getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(getContext().getDir("databases", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.OFF);

        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();

        // Returning false lets the WebView itself load clicked links.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });

        return webView;
    }

    protected void bindViews(View view) {
        webParent = view.findViewById(R.id.x5view_index);
        loadingLayout = view.findViewById(R.id.llLoading);
        loadingImage = view.findViewById(R.id.loading);
        x5WebView = createWebView(getContext());
        // Replaces the LOAD_CACHE_ELSE_NETWORK mode set in createWebView, so this view never reads
        // from its cache.
        x5WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 取消缓存
        webParent.addView(x5WebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // These calls replace the chrome and web clients installed in createWebView, because the
        // last client set is the one used.
        x5WebView.setWebChromeClient(new MatchWebChromeClient(this));
        x5WebView.setWebViewClient(new WebViewClient() {
        });
        // The competitionId argument is passed unchanged as the URL.
        loadUrl(competitionId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_web;
    }

    @Override
    protected void initData() {
        bindViews(rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments must not be null here, or this line throws. newInstance guarantees a
        // Bundle. getInt returns 0 when "index" is missing.
        competitionId = args.getString("competitionId");
        index = args.getInt("index");

    }
}
