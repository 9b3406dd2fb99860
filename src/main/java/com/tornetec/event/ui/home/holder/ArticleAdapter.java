/*
 * Displays a list of articles using three row kinds: text rows, image-grid rows and video rows.
 * getItemViewType picks the kind from each article, and onCreateViewHolder inflates the matching
 * holder and layout. onBindViewHolder then casts the holder back by asking getItemViewType again,
 * so both must map a position to the same kind. The list is kept as the reference passed in, so
 * changes the caller makes show only after it notifies the adapter. setShowLoadMore likewise takes
 * effect on the next bind.
 */
package com.tornetec.event.ui.home.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.ArticleBean;
import com.tornetec.event.callback.RefreshCallback;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<ArticleBean> articles;

    private boolean showLoadMore;

    private RefreshCallback actionListener;
    /**
     * Handed only to video holders, together with actionListener, in onCreateViewHolder.
     */
    private VideoViewHolder.VideoActionListener videoListener;

    /**
     * The three view-type values; getItemViewType returns one of them and both switches below
     * dispatch on them.
     */
    private final int TYPE_TEXT = 0;
    // 多方格子
    private final int TYPE_IMAGES = 1;
    private final int TYPE_VIDEO = 2;

    public ArticleAdapter(Context context, List<ArticleBean> articles, VideoViewHolder.VideoActionListener videoActionListener, RefreshCallback actionListener) {
        this.context = context;
        this.articles = articles;
        this.videoListener = videoActionListener;
        this.actionListener = actionListener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only changes the flag; rows already on screen keep their more view until they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    /**
     * Assort 2 always gives a video row, whatever the images hold. Otherwise one or two images
     * give a text row, and any other count, such as 0 or 3, gives the image grid. An empty list
     * answers TYPE_TEXT, though getItemCount is then 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (articles == null || articles.size() == 0) {
            return TYPE_TEXT;
        }
        if (2 == articles.get(position).getAssort()) {
            return TYPE_VIDEO;
        } else if (1 == (articles.get(position).getImages().length)) {
            return TYPE_TEXT;
        } else if (2 == (articles.get(position).getImages().length)) {
            return TYPE_TEXT;
        } else {
            return TYPE_IMAGES;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Recomputed here rather than stored on the holder, so the cast in each case matches what
        // onCreateViewHolder built for this position.
        int itemViewType = getItemViewType(position);
        final ArticleBean bean = articles.get(position);
        switch (itemViewType) {
            case TYPE_TEXT:
                ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
                articleViewHolder.bind(bean);
                // Only the last row shows the more view while showLoadMore is on, e.g. position 19
                // of 20 items; every other bound row hides it. The same applies to every row type.
                if (showLoadMore && position == getItemCount() - 1) {
                    articleViewHolder.showMoreView();
                } else {
                    articleViewHolder.hideMoreView();
                }
                break;
            case TYPE_IMAGES:
                ArticleGridViewHolder imageViewHolder = (ArticleGridViewHolder) holder;
                imageViewHolder.bind(bean);
                if (showLoadMore && position == getItemCount() - 1) {
                    imageViewHolder.showMoreView();
                } else {
                    imageViewHolder.hideMoreView();
                }
                break;
            case TYPE_VIDEO:
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                // The player source takes the video URL as its source and the article title as its
                // title. The cover is the first image only when the images array is non-empty;
                // otherwise no cover is set.
                AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
                String videoUrl = bean.getVideo_url();
                String quvideoUtl = bean.getTitle();
                asb.setSource(videoUrl);
                asb.setTitle(quvideoUtl);
                if (bean.getImages() != null && bean.getImages().length > 0) {
                    asb.setCoverPath(bean.getImages()[0]);
                }
                videoViewHolder.setPosition(position);
                videoViewHolder.bindVideo(asb.build(), bean);
                if (showLoadMore && position == getItemCount() - 1) {
                    videoViewHolder.showMoreView();
                } else {
                    videoViewHolder.hideMoreView();
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type gets its own layout. An unknown type falls back to the same holder and layout
        // as TYPE_TEXT.
        switch (viewType) {
            case TYPE_TEXT:
                return new ArticleViewHolder(inflater.inflate(R.layout.news_top_item_i2, parent, false), context);
            case TYPE_IMAGES:
                return new ArticleGridViewHolder(inflater.inflate(R.layout.news_top_item_ii2, parent, false), context);
            case TYPE_VIDEO:
                return new VideoViewHolder(inflater.inflate(R.layout.news_top_item_video, parent, false), context, videoListener, actionListener);
            default:
                return new ArticleViewHolder(inflater.inflate(R.layout.news_top_item_i2, parent, false), context);
        }
    }
}
