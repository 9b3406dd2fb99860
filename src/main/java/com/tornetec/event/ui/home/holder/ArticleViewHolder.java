package com.tornetec.event.ui.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.tornetec.event.utils.TimeUtils;
import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.utils.NumberUtils;
import com.tornetec.event.ui.home.NewsInfoDataActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row for an article with one cover image. A tap opens either the article's link in the web popup
 * or the in-app article page.
 */
public class ArticleViewHolder extends RecyclerView.ViewHolder {

    private ImageView cover;
    private TextView title;
    private TextView publishTime;
    private TextView views;

    private ViewStub moreStub;
    private View moreView;
    private View divider;
    private boolean moreInflated=false;
    private Context context;
    /**
     * -1 means no click has been accepted yet. onArticleClick treats any non-positive value as
     * "never clicked".
     */
    private long lastClickTime=-1;

    public ArticleViewHolder(View itemView, Context context) {
        super(itemView);
        this.context=context;
        initViews();
    }

    /**
     * The popup gets a single extra, "json", holding location and title. On a JSONException the
     * error is only logged and nothing opens.
     */
    public void openWebPage(String url, String title){
        try {
            JSONObject json = new JSONObject();
            json.put("location", url);
            json.put("title", title);
            Intent mIntent = new Intent(context, X5PopActivity.class);
            mIntent.putExtra("json",json.toString());
            context.startActivity(mIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onLinkOpen(String url, Context context) {
    }

    private void onArticleClick(ArticleBean item) {
        if (lastClickTime>0&&lastClickTime+1000>=System.currentTimeMillis()) return;   //不允许重复点击
        // Only accepted clicks move the timestamp. Example: after a click at 5000 ms, a tap at
        // 6000 is dropped and one at 6001 goes through.
        lastClickTime=System.currentTimeMillis();
        // Only is_link == 1 goes to the web page. Any other value opens the in-app page by id.
        if (item.getIs_link() == 1) {
            openWebPage(item.getUrl(),"资讯");
        } else {


            // Any exception from the analytics call or the activity start is caught and logged, so
            // a tap never crashes the list.
            try {
                Map<String,Object> map=new HashMap<>();
                map.put("tab","文章");
                MobclickAgent.onEventObject(context,"num_headlines_forecast",map);

                Intent intent = new Intent(context, NewsInfoDataActivity.class);
                intent.putExtra("id", item.get_id());
                context.startActivity(intent);
            }catch(Exception intentE) {
                intentE.printStackTrace();
            }
        }
    }

    private void initViews() {
        cover=itemView.findViewById(R.id.img_top);
        title=itemView.findViewById(R.id.tv_title);
        publishTime=itemView.findViewById(R.id.tv_publishTime);
        views=itemView.findViewById(R.id.tv_views);
        divider=itemView.findViewById(R.id.view);

        moreStub = (ViewStub) itemView.findViewById(R.id.vs_viewMore);
        moreStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                // The flag keeps showMoreView from inflating the stub a second time, which a
                // ViewStub does not allow.
                moreInflated = true;
            }
        });
    }

    public void bind(final ArticleBean article) {
        // The listener is replaced on every bind, so a recycled holder opens its current article.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onArticleClick(article);
            }
        });
        if (itemView.getContext() != null) {
            // Only the first entry of getImages() is shown as the cover.
            com.bumptech.glide.d_2.f(itemView.getContext()).a(article.getImages()[0])
                    .a(com.bumptech.glide.load.o.j_2.d)
                    .e(R.mipmap.ic_default).b(R.mipmap.ic_default)
                    .a(cover);
        }
        title.setText(article.getTitle());
        publishTime.setText(TimeUtils.formatClockTime(article.getCreate_time()));
        views.setText(NumberUtils.wanSeeNum(article.getViews()));
    }


    public void showMoreView() {
        if (moreStub != null && !moreInflated) {
            moreView = moreStub.inflate();
        }
        if (moreView != null) {
            moreView.setVisibility(View.VISIBLE);
            // The divider and the "more" view are shown alternately. hideMoreView reverses this.
            divider.setVisibility(View.GONE);
        }
    }

    public void hideMoreView() {
        // Nothing happens until showMoreView has inflated the view once.
        if (moreView != null) {
            moreView.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }
    }

}
