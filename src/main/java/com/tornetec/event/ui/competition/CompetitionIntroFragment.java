/*
 * Shows a competition's description as HTML in a WebView, or a no-data view when the description
 * is empty. onCreate reads "competitionId" from the arguments. initData creates the presenter,
 * binds the views and asks for the intro, and the presenter answers through onIntroBean. The other
 * contract callbacks are left empty. The file also holds a static bitmap-stretching helper and an
 * image getter that fills HTML images in a TextView once Glide has loaded them.
 */
package com.tornetec.event.ui.competition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.tornetec.event.base.BaseFragment;

import java.util.List;

public class CompetitionIntroFragment extends BaseFragment implements CompetitionContract.View {


    private WebView webView;
    private View noDataView;

    private String competitionId;
    private CompetitionPresenter presenter;

    /**
     * Stretches the bitmap to exactly ivWidth by ivHeight, scaling each axis on its own, so the
     * aspect ratio is not kept. For example, 200x100 into 100x100 gives scales of 0.5 and 1.0, and
     * the result is 100x100. Passing true turns on filtering while resampling.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int ivWidth, int ivHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) ivWidth) / width;
        float scaleHeight = ((float) ivHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);// 长和宽放大缩小的比例
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    /**
     * Must run before onIntroBean, which uses both views without a null check.
     */
    private void bindViews(View view) {
        noDataView = view.findViewById(R.id.no_data);
        webView = view.findViewById(R.id.webView);
    }

    /**
     * Makes the WebView fully transparent, enables JavaScript, shrinks text to 90 percent and
     * loads the HTML string with no base URL, so relative links in the description have nothing to
     * resolve against.
     */
    private void loadHtml(String htmlData) {
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(90);  // 设置文本缩放倍数
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        // 设置不支持横向滚动
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setLoadsImagesAutomatically(true); // 设置自动加载图片
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                view.loadUrl(url);
                // 相应完成返回true
                return true;
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intro;
    }

    @Override
    protected void initData() {
        // The presenter is created before the request and the views are bound before it, so the
        // callback finds both ready.
        presenter = new CompetitionPresenter(getContext(), this);
        bindViews(rootView);

        presenter.getEventIntro(competitionId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments competitionId stays null and is still passed to getEventIntro.
        Bundle args = getArguments();
        if (args != null) {
            competitionId = args.getString("competitionId");
        }
    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onIntroBean(IntroBean bean) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the no-data
        // view. The bean itself must not be null.
        if (TextUtils.isEmpty(bean.getDesc())) {
            noDataView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // replaceAll reads "<img" as a regex, and here it matches literally. A width='100%'
            // attribute is inserted right after each image tag, so images span the WebView width
            // instead of overflowing it.
            loadHtml(bean.getDesc().replaceAll("<img", "<img  width='100%' style=/\"word-wrap:break-word; font-family:Arial "));
        }
    }

    @Override
    public void onLsBean(LsEventListBean listBean) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> gameBeans) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean listDataBean) {

    }

    @Override
    public void onLsList(List<LsEventListBean> data) {

    }

    @Override
    public void onRankList(List<RankBean> data) {

    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onTimeList(List<TimeBean> data) {

    }

    @Override
    public void onVideoList(List<VideoBean> data) {

    }

    /**
     * Meant for Html.fromHtml with a TextView. It returns an empty LevelListDrawable at once, then
     * adds the real bitmap when Glide finishes, so the text can show before any image has arrived.
     */
    public class HtmlImageGetter implements Html.ImageGetter {

        Context context;
        TextView textView;

        public HtmlImageGetter(TextView textView, Context context) {
            this.context = context;
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            final LevelListDrawable levelDrawable = new LevelListDrawable();
            Glide.with(context).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    if (bitmap != null) {
                        float w = textView.getWidth();
                        LogUtils2.debug("width : " + w);
                        LogUtils2.debug("resource : " + bitmap.getWidth());
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        // The single level range 1..1 together with setLevel(1) below selects the
                        // loaded bitmap. Until then the drawable has no level that matches and
                        // shows nothing.
                        levelDrawable.addLevel(1, 1, drawable);
                        // The ratio maps the bitmap width onto the TextView width and keeps the
                        // aspect ratio. For example, a 1080 px TextView and a 540x300 bitmap give
                        // a ratio of 2 and bounds of 1080x600. If the TextView has not been laid
                        // out yet, its width is 0 and the bounds collapse to 0x0.
                        float intrinsicWidth = (w / bitmap.getWidth());
                        int scaledWidth = (int) (intrinsicWidth * bitmap.getWidth());
                        int scaledHeight = (int) (intrinsicWidth * bitmap.getHeight());
                        // 设置显示图片的位置
                        levelDrawable.setBounds(0, 0, scaledWidth, scaledHeight);
                        levelDrawable.setLevel(1);
                        textView.invalidate();
                        // Setting the same text again makes the TextView measure its spans once
                        // more, so the new drawable bounds take effect.
                        textView.setText(textView.getText());
                    }
                }
            });
            return levelDrawable;
        }
    }

}
