package com.tornetec.event.ui.x5;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.libs.x5.X5WebView;
import com.dfsspe.event.R;
import com.tornetec.event.base.BaseActivity2;

/**
 * Shows one web page under the title bar: extras "url" and "title". The other web containers
 * of this package differ only in the extras they read (loadPage).
 */
@Route(path = "/main/X5Web")
public class X5WebActivity extends BaseActivity2 {
    protected X5WebView webView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_x5_web;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        ViewGroup container = (ViewGroup) findViewById(R.id.x5_pop);
        webView = new X5WebView(this);
        webView.initSettings();
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadPage();
    }

    protected void loadPage() {
        loadPage(getIntent().getStringExtra("url"), getIntent().getStringExtra("title"));
    }

    protected void loadPage(String url, String title) {
        setTitleText(title);
        webView.loadUrl(url);
    }

    /**
     * Back steps through the page's history before it closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
