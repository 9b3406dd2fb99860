/*
 * Feeds a RecyclerView list of video rows, pairing each AliyunLocalSource in sources with the
 * metadata map at the same index in dataList, so the two lists must match in length and order.
 * onCreateViewHolder inflates a row and hands the new holder the shared activity, listener, player
 * callback, category, message callback and the current selected position. onBindViewHolder then
 * rebinds position and data, and shows the "more" footer only on the last row while showMore is
 * set.
 */
package com.tornetec.event.ui.home.video;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.CategoryBean;
import com.tornetec.event.callback.MessageCallback;
import com.tornetec.event.callback.RefreshCallback;

import java.util.ArrayList;
import java.util.Map;

public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    private static final String TAG = "b";
    private LayoutInflater inflater;
    private ArrayList<AliyunLocalSource> sources;
    public ArrayList<Map<String,Object>> dataList;
    private VideoViewHolder currentHolder;
    private View inflatedView;
    private VideoViewHolder.OnVideoActionListener listener;
    private boolean showMore;
    private Activity activity;
    private RefreshCallback player;
    private CategoryBean category;
    private MessageCallback callback;

    public VideoAdapter(Activity activity, VideoViewHolder.OnVideoActionListener listener,
                        LayoutInflater inflater, ArrayList<AliyunLocalSource> sources,
                        ArrayList<Map<String,Object>> dataList, RefreshCallback player, CategoryBean category, MessageCallback callback) {
        this.activity = activity;
        this.listener = listener;
        this.inflater = inflater;
        this.sources = sources;
        this.dataList = dataList;
        this.player = player;
        this.category = category;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // The row count comes from sources, so dataList.get(position) below throws if dataList is
        // shorter than sources.
        AliyunLocalSource item = sources.get(position);
        holder.bindPosition(position);
        holder.bindData(item,dataList.get(position));
        // When showMore is false, the footer is hidden on every bound holder.
        if (showMore && position == getItemCount() - 1) {
            holder.showMore();
        } else {
            holder.hideMore();
        }
    }

    /**
     * The flag is read on each bind only, so rows that are already bound keep their footer state
     * until the adapter rebinds them.
     */
    public void setNoMoreData(boolean showMore) {
        this.showMore = showMore;
    }

    public void setSelectedPosition(int position) {
        // Holders copy this value only when they are created, so a later call does not reach
        // holders that already exist.
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both fields are overwritten on every creation, so they refer only to the most recently
        // created row.
        inflatedView = inflater.inflate(R.layout.view_vod_item, parent, false);
        currentHolder = new VideoViewHolder(inflatedView,activity, listener, player, category, callback);
        currentHolder.setSelectedPosition(getSelectedPosition());
        return currentHolder;
    }

    /**
     * Starts at -1, which matches no adapter position until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
}
