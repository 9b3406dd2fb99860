/*
 * Renders caller-supplied HTML in a WebView. initView only binds the view, and a caller then
 * passes markup to loadHtml, which rewrites image tags and displays the result.
 */
package com.tornetec.event.ticket.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.libs.base.BaseFragment;
import com.pelrania.myutils.LogUtils2;
import com.tornetec.event.ticket.R;

public class IntroductionFragment extends BaseFragment {
  private WebView webView;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_introduction;
  }

  @Override
  protected void initView() {
    bindViews(rootView);
  }

  private void bindViews(View rootView) {
    webView = (WebView) rootView.findViewById(R.id.webView);
  }

  /**
   * Must run after initView, since webView is bound only there; a null content throws in
   * replaceAll.
   */
  public void loadHtml(String content) {
    LogUtils2.log(content);
    // Every <img tag gets a 100% width attribute inserted so images scale to the view's width.
    String html = content.replaceAll("<img", "<img  width='100%' style=/\"word-wrap:break-word; font-family:Arial ");
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadDataWithBaseURL(null, "<div style=\"text-align:justify;text-justify:auto\">" + html, "text/html", "utf-8", null);
    webView.setHorizontalScrollBarEnabled(false);
    webView.getSettings().setLoadsImagesAutomatically(true);
    webView.setVerticalScrollBarEnabled(false);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links open inside this same WebView; returning true tells it the navigation is handled
        // here.
        view.loadUrl(url);
        return true;
      }
    });
  }

}
