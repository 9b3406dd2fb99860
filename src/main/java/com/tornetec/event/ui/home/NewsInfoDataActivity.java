/*
 * Shows one article, fetched by the id in the launching intent, either inline or by handing it to
 * a separate web page screen. onInitView creates the MediaPresenter, binds the views and requests
 * the article. The presenter answers through onMediaBean, which stores the article and then either
 * opens X5PopActivity with its URL, closing this screen, or fills the header views and renders the
 * HTML body in a WebView. The share button in the title bar opens a Umeng share board. Picking a
 * platform calls onclick, which builds a share link from stored preferences and app version info
 * and reports the click and any success to Umeng analytics.
 */
package com.tornetec.event.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dfsspe.event.R;
import com.pelrania.myutils.AppInfoUtils;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.TimeUtils;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.mvp.contract.MediaContract;
import com.dalmenex.mvp.presenter.MediaPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoDataActivity extends BaseActivity2 implements MediaContract.View, ShareBoardlistener {
    /**
     * Holds the link last built by onclick; it is rebuilt on every platform pick.
     */
    String shareUrl;
    int type;//0 是资讯数据   1是常见问题
    /**
     * Stays null until the presenter delivers an article; onclick ignores share taps until then.
     */
    ArticleBean article;
    private MediaPresenter presenter;
    private TextView titleView;
    private WebView contentWebView;
    private TextView timeView;
    private TextView authorView;
    private ImageView avatarView;
    private TextView viewsView;

    /**
     * Configures contentWebView and renders an HTML fragment in it, so initViews must have run
     * first. The fragment is placed after an opening div that justifies its text.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadHtmlContent(String html) {
        WebSettings settings = contentWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);

        contentWebView.setHorizontalScrollBarEnabled(false);
        contentWebView.getSettings().setLoadsImagesAutomatically(true);
        contentWebView.setVerticalScrollBarEnabled(false);

        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                // Returning true after loading the URL here keeps link taps inside this WebView
                // instead of handing them to another app.
                return true;
            }
        });
        contentWebView.setWebChromeClient(new WebChromeClient());


        // 允许加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Applied only on API 21 and above, where this setting exists.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        contentWebView.loadDataWithBaseURL(null, "<div style=\"text-align:justify;text-justify:auto\">" + html, "text/html", "utf-8", null);
    }

    /**
     * Binds the view fields; onInitView's FAQ hiding and onMediaBean dereference them, so this
     * must run before either.
     */
    private void initViews() {
        initTitleBar();
        titleView = findViewById(R.id.news_info_data_tv_title);
        contentWebView = findViewById(R.id.wv_content);
        timeView = findViewById(R.id.tvTime);
        authorView = findViewById(R.id.tvName);
        avatarView = findViewById(R.id.ivHead);
        viewsView = findViewById(R.id.tvViews);

    }

    private void loadMedia(String id) {
        presenter.getMediaInfo(id);
    }

    /**
     * Tapping a platform on this board goes to onclick through this class's ShareBoardlistener,
     * not straight to a share; the board sits at the bottom with circular icons.
     */
    public void openShareBoard(SHARE_MEDIA... share_media) {
        ShareAction shareAction = new ShareAction(this).setDisplayList(share_media)
                .setShareboardclickCallback(this);
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareAction.open(config);
    }

    /**
     * Receives the result of the share started in onclick. Only onResult records an event; it uses
     * the same event id as the click event, with a different tab value, so successes can be told
     * apart from clicks.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils2.debug("onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils2.debug("onResult");
            Map<String, Object> map = new HashMap<>();
            map.put("tab", "资讯分享成功");

            MobclickAgent.onEventObject(NewsInfoDataActivity.this, "num_newsdetails_share", map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtils2.debug("onError + " + throwable.toString());
            T.ToastShowContent(throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtils2.debug("onCancel");
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_news_info_data;
    }

    @Override
    protected void onInitView() {
        // Created before loadMedia runs below, which calls into it.
        presenter = new MediaPresenter(this, this);
        initViews();
        setTitleText("资讯");
        setRightText("分享");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openShareBoard(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE
                );
            }
        });
        // With no id extra, null is passed to the presenter.
        loadMedia(getIntent().getStringExtra("id"));
        // Defaults to 0 (news) when the extra is absent. Value 1 hides the share button, time,
        // author and avatar and retitles the screen, while the views count stays visible.
        type = getIntent().getIntExtra("type", 0);
        if (1 == type) {
            rightButton.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            authorView.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
            setTitleText("常见问题");
        }
    }

    @Override
    public void onSuccess(int what) {

    }

    @Override
    public void onFailure(int what) {

    }

    @Override
    public void onMediaList(List<ArticleBean> articles) {

    }

    @Override
    public void onMediaBean(ArticleBean article) {
        // A null response is ignored and leaves the screen as it was.
        if (article == null)
            return;
        this.article = article;

        // Both branches take the same URL and differ only in the title handed on; for example,
        // type 1 passes the FAQ title. openX5Page then finishes this activity.
        if (article.getIs_link() == 1) {
            String url;
            String title;
            if (1 == type) {
                url = article.getUrl();
                title = "常见问题";
            } else {
                url = article.getUrl();
                title = "资讯";
            }
            openX5Page(url, title);
        } else {
            titleView.setText(article.getTitle());
            timeView.setText(TimeUtils.formatTime(article.getCreate_time()));
            authorView.setText(article.getAuthor().getName());
            Glide.with(this).load(article.getAuthor().getAvatar()).into(avatarView);

            // Every "<img" gets a full-width attribute and inline style text inserted before its
            // existing attributes, so images are sized to the page width.
            loadHtmlContent(article.getContent().replaceAll("<img", "<img  width='100%' style=/\"word-wrap:break-word; font-family:Arial "));
        }
        // Runs in both branches; the concatenation turns the count into text, so 42 is shown as
        // "42".
        viewsView.setText(article.getViews() + "");
    }

    /**
     * Runs when a platform is picked on the share board: builds a web share of the current
     * article, starts it with shareListener as the callback, then logs the click.
     */
    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        if (article == null) {
            return;
        }
        UMImage umImage = null;
        // Only the first image becomes the thumbnail; with an empty array the share goes out
        // without one.
        if (article.getImages().length > 0) {
            umImage = new UMImage(this, article.getImages()[0]);
        }

        // The link joins the stored host, a fixed path and a query holding the intent's article
        // id, the os, the channel, three stored ids, another stored value and the app version code
        // and name. Missing preferences become empty strings, so with no stored host the link
        // starts with "/share/news/detail?id=".
        shareUrl = SharedPreferencesHelper.getInstance().getString("awt.web.host", "") + "/share/news/" +
            "detail" +
            "?id=" +
            getIntent().getStringExtra("id") +
            "&os=android" +
            "&model=" +
            XApplication.channelname +
            "&agent_id=" +
            SharedPreferencesHelper.getInstance().getString("Agent-ID", "") +
            "&agency_id=" +
            SharedPreferencesHelper.getInstance().getString("Agency-ID", "") +
            "&customer_id=" +
            SharedPreferencesHelper.getInstance().getString("Customer-ID", "") +
            "&s=" +
            SharedPreferencesHelper.getInstance().getString("awt.h5.versio", "") +
            "&version=" +
            AppInfoUtils.getVersionCode(this) + "&version_name=" + AppInfoUtils.getVersionName(this);

        LogUtils2.info("分享的url : " + shareUrl);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(article.getTitle());//标题
         // 描述
        web.setDescription("示例电竞，专业的电竞赛事数据分析平台");
        if (umImage != null)
        {
            web.setThumb(umImage);
        }

        // The share's outcome is reported through shareListener.
        new ShareAction(this).withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();

        // Logged on every platform pick, whether or not the share later succeeds.
        Map<String, Object> map = new HashMap<>();
        map.put("tab", "资讯点击分享");

        MobclickAgent.onEventObject(NewsInfoDataActivity.this, "num_newsdetails_share", map);
    }

    /**
     * Packs url and title into JSON under "location" and "title" and passes it as the single
     * "json" extra. finish() removes this screen, so going back skips it. If building the JSON
     * fails, only the stack trace is printed and this screen stays open.
     */
    public void openX5Page(String url, String title)  {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("location", url);
            jsonObject.put("title", title);

            Intent intent = new Intent(this, X5PopActivity.class);
            intent.putExtra("json", jsonObject.toString());
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
