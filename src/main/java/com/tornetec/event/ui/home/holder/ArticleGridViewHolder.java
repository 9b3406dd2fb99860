/*
 * Binds one article to a list row that shows its title, clock-formatted creation time, view count
 * and a grid of its images, and opens the article when the row is tapped. bind sets a click
 * listener that goes through onArticleClick. That method drops taps that come within a second of
 * the last accepted one. It then either launches X5PopActivity with a JSON extra for link
 * articles, or logs an analytics event and launches NewsInfoDataActivity with the article id.
 * showMoreView and hideMoreView swap a lazily inflated footer with the divider.
 */
package com.tornetec.event.ui.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.pelrania.myutils.NoClickGridView;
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

public class ArticleGridViewHolder  extends RecyclerView.ViewHolder {

    private NoClickGridView imageGrid;
    private TextView title;
    private TextView publishTime;
    private TextView views;

    private ViewStub moreStub;
    private View moreView;
    private View divider;
    /**
     * Set by the stub's inflate listener, this flag keeps the ViewStub from being inflated a
     * second time, which would throw IllegalStateException.
     */
    private boolean moreInflated =false;
    private Context context;
    /**
     * Time of the last accepted tap in milliseconds; -1 means no tap yet, so the first tap always
     * passes the check in onArticleClick.
     */
    private long lastClickTime=-1;

    public ArticleGridViewHolder(View itemView,Context context) {
        super(itemView);
        this.context=context;
        initViews();
    }

    /**
     * Packs url and title into one JSON string under the extra "json". A JSONException is only
     * printed, and no activity starts.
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
        // Example: with an accepted tap at 5000 ms and another at 5800, 5000+1000 >= 5800, so the
        // new tap is dropped; at 6100 it passes. Dropped taps do not move lastClickTime.
        if (lastClickTime>0&&lastClickTime+1000>=System.currentTimeMillis()) return;   //不允许重复点击
        lastClickTime=System.currentTimeMillis();
        // Link articles open their URL in the web popup with a fixed title; all other articles
        // open the native detail screen by id.
        if (item.getIs_link() == 1) {
            openWebPage(item.getUrl(),"资讯");
        } else {
            try {
                Map<String,Object> map=new HashMap<>();
                map.put("tab","文章");
                MobclickAgent.onEventObject(context,"num_headlines_forecast",map);

                Intent intent = new Intent(context, NewsInfoDataActivity.class);
                intent.putExtra("id", item.get_id());
                context.startActivity(intent);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        imageGrid=itemView.findViewById(R.id.gv_top);
        title=itemView.findViewById(R.id.tv_title);
        publishTime=itemView.findViewById(R.id.tv_publishTime);
        views=itemView.findViewById(R.id.tv_views);
        divider=itemView.findViewById(R.id.view);

        moreStub = (ViewStub) itemView.findViewById(R.id.vs_viewMore);
        moreStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                moreInflated = true;
            }
        });
    }

    public void bind(final ArticleBean article) {
        // The listener is set anew on each bind, so a recycled row opens the article it now shows
        // and not the one it showed before.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onArticleClick(article);
            }
        });

        title.setText(article.getTitle());
        publishTime.setText(TimeUtils.formatClockTime(article.getCreate_time()));
        views.setText(NumberUtils.wanSeeNum(article.getViews()));
        // A new adapter is made per bind. A null image array gives an empty grid, because the
        // adapter counts it as zero items.
        ImageArrayAdapter imageAdapter=new ImageArrayAdapter(itemView.getContext(),article.getImages());
        imageGrid.setAdapter(imageAdapter);
    }


    public void showMoreView() {
        // After the first inflate the stub is gone from the hierarchy, so later calls reuse
        // moreView.
        if (moreStub != null && !moreInflated) {
            moreView = moreStub.inflate();
        }
        if (moreView != null) {
            moreView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }
    }

    public void hideMoreView() {
        // Does nothing if the footer was never inflated, and in that case the divider keeps its
        // layout state.
        if (moreView != null) {
            moreView.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }
    }
}
