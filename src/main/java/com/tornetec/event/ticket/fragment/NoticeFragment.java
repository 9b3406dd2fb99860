/*
 * Fetches one article through MediaPresenter and renders its HTML body in a WebView. initView
 * reads the stored article identifier and requests it. The presenter replies through onMediaBean,
 * which hands the content to loadContent. The other MediaContract callbacks are empty, so failures
 * and lists leave the screen unchanged.
 */
package com.tornetec.event.ticket.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.libs.base.BaseFragment;
import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.mvp.contract.MediaContract;
import com.dalmenex.mvp.presenter.MediaPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.ticket.R;

import java.util.List;

public class NoticeFragment extends BaseFragment implements MediaContract.View {
  private MediaPresenter presenter;

  private WebView webView;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_xz;
  }

  @Override
  protected void initView() {
    presenter = new MediaPresenter(getContext(), this);
    bindViews(rootView);
    // The identifier is read under the key "awt.ticket.notice.article" and defaults to an empty
    // string when nothing was stored. bindViews runs first, so webView exists by the time
    // onMediaBean renders.
    presenter.getMediaInfo(SharedPreferencesHelper.getInstance().getData("awt.ticket.notice.article", "").toString());
  }

  private void bindViews(View rootView) {
    webView = (WebView) rootView.findViewById(R.id.webView);
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void loadContent(String content) {
    // Each <img tag gets a full-width attribute so images fit the view's width.
    String html = content.replaceAll("<img", "<img  width='100%' style=/\"word-wrap:break-word; font-family:Arial ");
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadDataWithBaseURL(null, "<div style=\"text-align:justify;text-justify:auto\">" + html, "text/html", "utf-8", null);
    webView.setHorizontalScrollBarEnabled(false);
    webView.getSettings().setLoadsImagesAutomatically(true);
    webView.setVerticalScrollBarEnabled(false);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Followed links load inside this WebView, and returning true marks the navigation as
        // handled here.
        view.loadUrl(url);
        return true;
      }
    });
  }

  @Override
  public void onMediaBean(ArticleBean bean) {
    // If getContent returns null, replaceAll in loadContent throws.
    loadContent(bean.getContent());
  }

  @Override
  public void onSuccess(int type) {

  }

  @Override
  public void onFailure(int type) {

  }

  @Override
  public void onMediaList(List<ArticleBean> articleBeans) {

  }
}
